/*
 * Reads final scores in three levels. The response holds a list of terms. Each term has a name, an
 * overall total and its per-subject rows, and each row names its subject and gives the score and
 * the full mark.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 孩子的期末成绩 (/api/score/getChildFinal): one card per term with its subject scores.
 */
public class QimoScoreList {
    private int code;
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    /**
     * This class and the inner DataBean both have a field called data, one level apart, so
     * getData() returns a different list at each level.
     */
    public static class DataBeanX {
        private String name;
        /**
         * The overall total comes from the server and is not checked here against the sum of the
         * rows' scores.
         */
        private int total_all;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public int getTotal_all() {
            return total_all;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private EdusubjectinfoBean edusubjectinfo;
            /**
             * This and full_score are read together as a score out of the full mark, for example
             * 85 of 100; an absent value reads as 0.
             */
            private int total_score;
            private int full_score;

            public EdusubjectinfoBean getEdusubjectinfo() {
                return edusubjectinfo;
            }

            public int getTotal_score() {
                return total_score;
            }

            public int getFull_score() {
                return full_score;
            }

            public static class EdusubjectinfoBean {
                private String subject_name;

                public String getSubject_name() {
                    return subject_name;
                }
            }
        }
    }
}
