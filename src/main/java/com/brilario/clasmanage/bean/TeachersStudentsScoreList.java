/*
 * Reads a class's exam scores as a table. data holds the class's average, the highest score and
 * mix_score as strings, the column headers in head, and one row per student. Column i of a row is
 * read against head[i].
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 班级考试成绩 (/api/score/getStudentScore): head names the subjects, and each student's data holds
 * one score per head entry, in the same order.
 */
public class TeachersStudentsScoreList {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All three summary values are strings, so any arithmetic on them needs parsing first.
         */
        private String avg_score;
        private String max_score;
        private String mix_score;
        private String[] head;
        private List<Info> info;

        public String getAvg_score() {
            return avg_score;
        }

        public String getMax_score() {
            return max_score;
        }

        public String getMix_score() {
            return mix_score;
        }

        public String[] getHead() {
            return head;
        }

        public List<Info> getInfo() {
            return info;
        }

        public static class Info {
            private String name;
            /**
             * Scores are strings, so a blank cell needs no special case here. A row shorter than
             * head leaves later columns without a value: with 3 heads and 2 cells, head[2] has no
             * cell.
             */
            private String[] data;

            public String getName() {
                return name;
            }

            public String[] getData() {
                return data;
            }
        }
    }
}
