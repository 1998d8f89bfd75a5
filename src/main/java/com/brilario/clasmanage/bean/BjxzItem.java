/*
 * A student row built in one constructor call that sets all six fields; with no setters, the
 * values cannot change afterwards.
 */
package com.brilario.clasmanage.bean;

/**
 * 编辑小组中的一个学生
 */
public class BjxzItem {
    private int id;
    private String id_number;
    private String name;
    private String photo;
    private String gender;
    /**
     * Whole-number weekly score, as given to the constructor.
     */
    private int week_score;

    public BjxzItem(int id, String id_number, String name, String photo, String gender, int week_score) {
        this.id = id;
        this.id_number = id_number;
        this.name = name;
        this.photo = photo;
        this.gender = gender;
        this.week_score = week_score;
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

    public int getWeek_score() {
        return week_score;
    }
}
