/*
 * Reads a list whose entries hold only term_score, an int that reads 0 when absent. An empty list
 * and a zero score are therefore different results.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 学生信息 (/api/evaluate/getStudentInfo)
 */
public class StudentInfoEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int term_score;

        public int getTerm_score() {
            return term_score;
        }
    }
}
