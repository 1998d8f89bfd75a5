/*
 * Splits one reply into two lists under DataBean: individual students and groups. Each row has an
 * int id, a name and a private sel flag toggled by the app. Students add a photo, week and term
 * scores as ints, and a level with its colour text. Groups add a member count and a member list
 * that holds only photos.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 班级学生和分组 (/api/evaluate/getStudentAndGroup)
 */
public class StuEvaListEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StudentBean> student;
        private List<GroupBean> group;

        public List<StudentBean> getStudent() {
            return student;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public static class StudentBean {
            private int id;
            private String name;
            private String photo;
            /**
             * Scores are primitive ints, so a missing score reads as 0, and any value, negative
             * included, is passed through unchanged.
             */
            private int week_score;
            private int term_score;
            private String score_level;
            private String score_level_color;
            /** Set while the score given to this student fades out on the board. */
            private boolean sel;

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

            public int getTerm_score() {
                return term_score;
            }

            public String getScore_level() {
                return score_level;
            }

            public String getScore_level_color() {
                return score_level_color;
            }

            public boolean isSel() {
                return sel;
            }

            public void setSel(boolean sel) {
                this.sel = sel;
            }
        }

        public static class GroupBean {
            private int id;
            private String name;
            /**
             * num is taken as given and is not derived from list, so nothing here keeps it equal
             * to the list size.
             */
            private int num;
            private List<ListBean> list;
            /** Set while the score given to this group fades out on the board. */
            private boolean sel;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public List<ListBean> getList() {
                return list;
            }

            public boolean isSel() {
                return sel;
            }

            public void setSel(boolean sel) {
                this.sel = sel;
            }

            public static class ListBean {
                /**
                 * Each member entry holds only a photo, so members can be shown but not identified
                 * from this type.
                 */
                private String photo;

                public String getPhoto() {
                    return photo;
                }
            }
        }
    }
}
