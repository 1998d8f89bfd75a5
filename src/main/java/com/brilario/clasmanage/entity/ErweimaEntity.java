package com.brilario.clasmanage.entity;

/**
 * Response of ApiService.erweima (/api/index/scan): code 1 when the server took the scanned code,
 * msg its answer for the user, data what it recorded.
 */
public class ErweimaEntity {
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

    public static class DataBean {
        private int student_id;
        private String student_name;
        private String content;

        public int getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getContent() {
            return content;
        }
    }
}
