/*
 * Reads a list of named items, each with two int scores. current and last have no setters and read
 * 0 when absent, so a real zero cannot be told apart from a missing value.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 班级评价数据 (/api/evaluate/getEvaluateResultData): each item's score in this period and the last one.
 */
public class PbpjEntity_sj {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int current;
        private int last;

        public String getName() {
            return name;
        }

        public int getCurrent() {
            return current;
        }

        public int getLast() {
            return last;
        }
    }
}
