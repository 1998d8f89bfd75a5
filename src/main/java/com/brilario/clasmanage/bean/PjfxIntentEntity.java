/*
 * Bundles one student's id, name, photo and score level with its colour, so they travel together
 * from one screen to another. Every field is set once in the constructor and only read afterwards.
 */
package com.brilario.clasmanage.bean;

/**
 * 班级评价中点击的学生，传到个人评价分析
 */
public class PjfxIntentEntity {
    private int id;
    private String name;
    private String photo;
    private String score_level;
    private String score_level_color;

    /**
     * Arguments are stored as given, with no null checks; the colour stays a string and is not
     * parsed here.
     */
    public PjfxIntentEntity(int id, String name, String photo, String score_level, String score_level_color) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.score_level = score_level;
        this.score_level_color = score_level_color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getScore_level() {
        return score_level;
    }

    public String getScore_level_color() {
        return score_level_color;
    }
}
