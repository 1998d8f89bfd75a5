/*
 * Holds a subject list response: a code, a message and one entry per subject with its id and role
 * name. Each entry also carries a checked flag, so the same objects can back a selectable list.
 * setData lets the whole list be replaced in code.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

public class KemuEntity {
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
         * Reads 0 when the key is absent, which a caller cannot tell apart from a real id of 0.
         */
        private int subject_id;
        private String role_name;
        // UI state kept on the object, not sent by the server
        private boolean checked;

        public int getSubject_id() {
            return subject_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
