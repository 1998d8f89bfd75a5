/*
 * Plain holder of an activity form: thirteen scalar fields plus the list of target classes, each
 * with a getter and a setter and no checks or conversions. Text, media, link and time values are
 * all kept as strings exactly as set; open_switch and number are ints that stay 0 until set.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * Form state of an activity (also used by the survey and solitaire composers); object is sent as JSON.
 */
public class AddHdBean {
    private String title;
    private String content;
    private String call;
    private String inscription;
    private String audio;
    private String video;
    /**
     * All images are held as a single string, not a list; this class neither splits nor joins it.
     */
    private String images;
    private String link;
    /**
     * deadline, start_time and end_time are stored as given; nothing here parses them or compares
     * them.
     */
    private String deadline;
    private String start_time;
    private String end_time;
    /**
     * An int flag, 0 until set; the class gives no meaning to its values.
     */
    private int open_switch;
    /**
     * Like open_switch, a bare int with no range check.
     */
    private int number;
    /**
     * Null until setObject, which stores the given list by reference.
     */
    private List<DataBean> object;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getInscription() {
        return inscription;
    }

    public void setInscription(String inscription) {
        this.inscription = inscription;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getOpen_switch() {
        return open_switch;
    }

    public void setOpen_switch(int open_switch) {
        this.open_switch = open_switch;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<DataBean> getObject() {
        return object;
    }

    public void setObject(List<DataBean> object) {
        this.object = object;
    }

    /**
     * One target class: its id and name, with the parent ids and the teacher ids each held as one
     * string.
     */
    public static class DataBean {
        private String class_id;
        private String class_name;
        private String parent_ids;
        private String teacher_ids;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getParent_ids() {
            return parent_ids;
        }

        public void setParent_ids(String parent_ids) {
            this.parent_ids = parent_ids;
        }

        public String getTeacher_ids() {
            return teacher_ids;
        }

        public void setTeacher_ids(String teacher_ids) {
            this.teacher_ids = teacher_ids;
        }
    }
}
