/*
 * Exam list reply: a code and, for each exam, an int id and a name, all read-only here.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 考试列表 (/api/score/getExamList, /api/score/getStudentExamList)
 */
public class ExaminationList {
    private int code;
    /**
     * Null until filled; getData hands out the stored list itself.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int exam_id;
        private String exam_name;

        public int getExam_id() {
            return exam_id;
        }

        public String getExam_name() {
            return exam_name;
        }
    }
}
