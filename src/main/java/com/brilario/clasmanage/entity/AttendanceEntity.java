package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 学生考勤数据 (/api/attendance/getStudentData): a child's days with a status in one month.
 */
public class AttendanceEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private int abnormal;
        private List<ListBean> list;

        public String getDate() {
            return date;
        }

        public int getAbnormal() {
            return abnormal;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int day;
            /**
             * "2" late, "3" early leave, "4" truant, "5" sick leave, "6" personal leave; two characters
             * mean late and early leave on the same day.
             */
            private String status;

            public int getDay() {
                return day;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
