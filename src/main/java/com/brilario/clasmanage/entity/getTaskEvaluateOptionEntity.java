/*
 * Holds a list of options, each with an id, a name and an icon, under a status code and message;
 * each option also has a checked flag that screens can set.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class getTaskEvaluateOptionEntity {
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
        private int id;
        private String name;
        /**
         * icon has a getter but no setter, so only something outside these methods can fill it.
         */
        private String icon;
        // UI state kept on the object, not sent by the server
        private boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
