/*
 * Envelope around one group: its name, the students in it and the class's other students, each
 * list holding its own entry type. There are no setters; every field is read through a getter and
 * can be filled only by code that writes fields directly.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 待编辑的学生分组 (/api/evaluate/getEditStudentGroup): the group's name, its members and the class's other students.
 */
public class BjxzEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<CurrentBean> current;
        private List<OtherBean> other;

        public String getName() {
            return name;
        }

        public List<CurrentBean> getCurrent() {
            return current;
        }

        public List<OtherBean> getOther() {
            return other;
        }

        /**
         * CurrentBean and OtherBean carry the same six fields but are distinct types. An entry
         * from one list cannot be placed in the other without building a new object of the other
         * type.
         */
        public static class CurrentBean {
            private int id;
            /**
             * id is numeric, while id_number is kept as text, so no numeric conversion touches it.
             */
            private String id_number;
            private String name;
            private String photo;
            private String gender;
            /**
             * Reads 0 when unset, which looks the same as a real score of 0.
             */
            private int week_score;

            public int getId() {
                return id;
            }

            public String getId_number() {
                return id_number;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getGender() {
                return gender;
            }

            public int getWeek_score() {
                return week_score;
            }
        }

        public static class OtherBean {
            private int id;
            private String id_number;
            private String name;
            private String photo;
            private String gender;
            private int week_score;

            public int getId() {
                return id;
            }

            public String getId_number() {
                return id_number;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getGender() {
                return gender;
            }

            public int getWeek_score() {
                return week_score;
            }
        }
    }
}
