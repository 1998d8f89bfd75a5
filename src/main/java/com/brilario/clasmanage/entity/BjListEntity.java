/*
 * Envelope of code, message and a list of classes, each with an id, a name and a selection flag.
 * There are setters for the list and for every entry field, so callers can replace the list or
 * edit entries in place.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class BjListEntity {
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The class id is kept as a String here, not as an int.
         */
        private String class_id;
        private String class_name;
        // UI state kept on the object, not sent by the server
        private boolean check;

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

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
