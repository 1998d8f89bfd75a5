/*
 * Holds one detail record as a status envelope around a DataBean. The code and msg fields report
 * the outcome. The data field carries a student and parent name, a type label, a start and end
 * date, a day value, a further date, written content and a list of image references. Every date
 * and count is kept as text, and nothing here parses them.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class LeaveDetailEntity {
    /**
     * code and msg have no setter and no constructor, so they stay 0 and null unless something
     * fills the private fields directly.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String student_name;
        private String parent_name;
        private String type_text;
        private String start_date;
        private String end_date;
        private String day;
        private String date;
        private String content;
        /**
         * getImages returns the stored list itself, or null if the list was never set, so check it
         * before iterating.
         */
        private List<String> images;

        public String getStudent_name() {
            return student_name;
        }

        public String getParent_name() {
            return parent_name;
        }

        public String getType_text() {
            return type_text;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getDay() {
            return day;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
