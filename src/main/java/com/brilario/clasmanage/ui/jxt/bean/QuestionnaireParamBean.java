/*
 * Holds one question of a questionnaire: its name, its type and a list of items, each item again a
 * type and a value. The outer and the nested class are plain holders with getters and setters; no
 * field is checked or given a default, so an unset field stays null.
 */
package com.brilario.clasmanage.ui.jxt.bean;

import java.util.List;

/**
 * A question as sent to publishQuestionnaire ("question" = JSON list of these).
 */
public class QuestionnaireParamBean {
    private String name;
    private String type;
    private List<QuestionnaireBeanItem> item;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<QuestionnaireBeanItem> getItem() {
        return item;
    }

    public void setItem(List<QuestionnaireBeanItem> item) {
        this.item = item;
    }

    /**
     * One entry in a question's item list, with its own type and value.
     */
    public static class QuestionnaireBeanItem {
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
