/*
 * Models one day's attendance response as a tree. The top level carries the status code. Its data
 * names the class, lists the class teachers and has one entry per student with arrival and leaving
 * times and a wrapper around that student's status names. Nothing here computes anything; readers
 * walk data, then list, then each entry's checks_status_array to reach the strings.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 考勤日数据 (/api/attendance/getDailyData): the class, its class teachers and each student's day.
 */
public class KaoqinBean {
    /**
     * With no code key this is 0; with no data key getData() is null, and everything below it is
     * out of reach.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String class_name;
        private List<TeacherBean> teacher;
        private List<ListBean> list;

        public String getClass_name() {
            return class_name;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class TeacherBean {
            private String teacher_name;
            private String teacher_id_number;

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getTeacher_id_number() {
                return teacher_id_number;
            }
        }

        /**
         * One student's day; id is an int, so an absent id reads as 0.
         */
        public static class ListBean {
            private int id;
            private String student_name;
            /**
             * Both times stay as the server's strings and are not parsed here; an absent time
             * stays null.
             */
            private String into_school_time;
            private String leave_time;
            /**
             * The status names sit one level down inside an object rather than directly as a list,
             * so readers go through getArray(); a missing object leaves this null.
             */
            private ChecksStatusArrayBean checks_status_array;

            public int getId() {
                return id;
            }

            public String getStudent_name() {
                return student_name;
            }

            public String getInto_school_time() {
                return into_school_time;
            }

            public String getLeave_time() {
                return leave_time;
            }

            public ChecksStatusArrayBean getChecks_status_array() {
                return checks_status_array;
            }

            public static class ChecksStatusArrayBean {
                /** Status names, e.g. "正常", or "迟到" and "早退" together. */
                private List<String> array;

                public List<String> getArray() {
                    return array;
                }
            }
        }
    }
}
