/*
 * Envelope of code, message and a list of children. Each child has an id, name, photo, class name,
 * and a score level with its colour. Everything is read-only through getters.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 家长的孩子 (/api/parents/getMyChild); the password and avatar calls answer with the same envelope.
 */
public class ChildrenListEntity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String photo;
        private String class_name;
        private String score_level;
        /**
         * The colour arrives as a String and this class does not parse it. A caller that turns it
         * into a colour value must handle text it cannot parse.
         */
        private String score_level_color;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getScore_level() {
            return score_level;
        }

        public String getScore_level_color() {
            return score_level_color;
        }
    }
}
