package com.brilario.clasmanage.entity;

/**
 * One answer sent to setQuestionnaire ("answer" = JSON list of these); answer holds the chosen item ids.
 */
public class QuestionAnswer {
    private int id;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
