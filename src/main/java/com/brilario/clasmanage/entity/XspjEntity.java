/*
 * Holds one distribution result: a count num, the cycle and date strings, and a list of
 * per-student rows with score, diff, student id and a level with its color. No field here has a
 * setter, so these objects only carry values from whatever filled them to the code that reads
 * them.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 学生评价分布详情 (/api/evaluate/getStudentDistributionDetail)
 */
public class XspjEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int num;
        private String cycle;
        private String date;
        private List<ListBean> list;

        public int getNum() {
            return num;
        }

        public String getCycle() {
            return cycle;
        }

        public String getDate() {
            return date;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String photo;
            private int score;
            /**
             * An int like score, so it can be zero or negative, and it is stored as given rather
             * than computed from score.
             */
            private int diff;
            private int student_id;
            private String score_level;
            /**
             * The level name and its color are both Strings, and the color is not parsed here.
             */
            private String score_level_color;

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public int getScore() {
                return score;
            }

            public int getDiff() {
                return diff;
            }

            public int getStudent_id() {
                return student_id;
            }

            public String getScore_level() {
                return score_level;
            }

            public String getScore_level_color() {
                return score_level_color;
            }
        }
    }
}
