/*
 * Reads a child's exam scores as a flat list. Each row names its exam and its subject through two
 * small nested objects and gives the exam time and the score. Grouping rows by exam means
 * comparing the exam names.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 孩子的考试成绩 (/api/score/getChildScore): one row per subject of the exam.
 */
public class SubjectScoreList {
    private int code;
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Exam and subject names sit one level down. A row with a missing object returns null
         * here, so getExam_name() or getSubject_name() must not be called on it unchecked.
         */
        private EduclassexaminfoBean educlassexaminfo;
        private EdusubjectinfoBean edusubjectinfo;
        private String examtime;
        /**
         * An int, so an absent score reads as 0, the same as a real score of zero; examtime stays
         * a string.
         */
        private int total_score;

        public EduclassexaminfoBean getEduclassexaminfo() {
            return educlassexaminfo;
        }

        public EdusubjectinfoBean getEdusubjectinfo() {
            return edusubjectinfo;
        }

        public String getExamtime() {
            return examtime;
        }

        public int getTotal_score() {
            return total_score;
        }

        public static class EduclassexaminfoBean {
            private String exam_name;

            public String getExam_name() {
                return exam_name;
            }
        }

        public static class EdusubjectinfoBean {
            private String subject_name;

            public String getSubject_name() {
                return subject_name;
            }
        }
    }
}
