/*
 * Serializable record about one student and parent, built in one of three shapes. The first is a
 * read record with id and read_time. The second is a sign record with only parent name, sign_time
 * and photo. The third is a full record with zyid, student id, gender, submit and evaluate values
 * and a checked flag. Each constructor sets only its own fields, and the rest keep Java defaults
 * of null, 0 or false. Callers must know which constructor built an instance before trusting a
 * field.
 */
package com.brilario.clasmanage.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization of whole instances needs no extra
 * handling.
 */
public class StudentCkEntity implements Serializable {
    private int id;
    private String zyid;

    private String parent_name;
    private String student_name;
    /**
     * This capitalised String id is separate from the int id; only the third constructor and
     * setStudent_id fill it.
     */
    private String Student_id;

    public String getStudent_id() {
        return Student_id;
    }

    public void setStudent_id(String student_id) {
        Student_id = student_id;
    }

    public String getZyid() {
        return zyid;
    }

    public void setZyid(String zyid) {
        this.zyid = zyid;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    private String photo;
    private String gender;
    /**
     * submit_time and evaluate_time are ints, while read_time and sign_time are Strings; only the
     * third constructor sets the int times.
     */
    private int submit_time;
    private int evaluate_time;

    public int getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(int evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    private int evaluate_level_id;

    /**
     * Stays false for the first two constructors; only the third takes it as an argument, and
     * setChecked flips it in place for selection.
     */
    private boolean isChecked = false;

    private String read_time;
    private String sign_time;

    /**
     * In the read-record shape, zyid, Student_id, gender and sign_time stay null, and every int
     * except id stays 0.
     */
    public StudentCkEntity(int id, String parent_name, String student_name, String photo, String read_time) {
        this.id = id;
        this.parent_name = parent_name;
        this.student_name = student_name;
        this.photo = photo;
        this.read_time = read_time;
    }

    /**
     * In the sign-record shape, id stays 0, and student_name, zyid and read_time stay null.
     */
    public StudentCkEntity(String parent_name, String sign_time,String photo) {

        this.parent_name = parent_name;
        this.sign_time = sign_time;
        this.photo = photo;

    }

    /**
     * The argument order puts zyid first and evaluate_time last, so positional calls must follow
     * it exactly; id stays 0 and both time strings stay null.
     */
    public StudentCkEntity(String zyid , String student_id,String parent_name, String student_name, String photo, String gender, int submit_time, int evaluate_level_id, boolean isChecked,int evaluate_time) {
        Student_id=student_id;
        this.parent_name = parent_name;
        this.student_name = student_name;
        this.photo = photo;
        this.gender = gender;
        this.submit_time = submit_time;
        this.evaluate_level_id = evaluate_level_id;
        this.isChecked = isChecked;
        this.zyid = zyid;
        this.evaluate_time = evaluate_time;
    }

    public String getGender() {
        return gender;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(int submit_time) {
        this.submit_time = submit_time;
    }

    public int getEvaluate_level_id() {
        return evaluate_level_id;
    }

    public void setEvaluate_level_id(int evaluate_level_id) {
        this.evaluate_level_id = evaluate_level_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Prints every field, including Student_id and both time strings, so an instance of any of
        // the three shapes can be inspected; unset fields show as null or 0.
        return "StudentCkEntity{" +
                "id=" + id +
                ", zyid='" + zyid + '\'' +
                ", parent_name='" + parent_name + '\'' +
                ", student_name='" + student_name + '\'' +
                ", Student_id='" + Student_id + '\'' +
                ", photo='" + photo + '\'' +
                ", gender='" + gender + '\'' +
                ", submit_time=" + submit_time +
                ", evaluate_level_id=" + evaluate_level_id +
                ", isChecked=" + isChecked +
                ", read_time='" + read_time + '\'' +
                ", sign_time='" + sign_time + '\'' +
                '}';
    }
}
