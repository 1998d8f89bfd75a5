/*
 * Holds a result code and a list of student rows. Every row field is read-only except ischecked,
 * so a selection is kept on the same row objects the list already holds, and each row starts
 * unticked.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 学生列表 (/api/evaluate/getStudentList)
 */
public class TjxzListEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String photo;
        /**
         * An int, so a score that was never set reads as 0, which a caller cannot tell apart from
         * a real score of zero.
         */
        private int week_score;
        /** Ticked in the student pickers. */
        private boolean ischecked;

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

        public boolean isIschecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }
    }
}
