/*
 * Reads a parent's profile response; data carries the name, account, photo and current campus as
 * strings.
 */
package com.brilario.clasmanage.bean;

/**
 * 家长资料 (/api/parents/profile)
 */
public class ParentsInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * It has the same shape as TeacherInfoBean's DataBean but is a separate type, so one cannot be
     * passed where the other is expected.
     */
    public static class DataBean {
        private String name;
        private String account;
        private String photo;
        private String current_campus;

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCurrent_campus() {
            return current_campus;
        }
    }
}
