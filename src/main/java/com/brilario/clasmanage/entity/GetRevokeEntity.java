/*
 * Holds the decoded reply for the last evaluation: a status code and, when present, one entry with
 * an item name, a value string and a score.
 */
package com.brilario.clasmanage.entity;

/**
 * 最后一次点评 (/api/evaluate/getLastEvaluate): null data when there is nothing to revoke.
 */
public class GetRevokeEntity {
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
        private String value;
        /**
         * A primitive int, so a score the reply leaves out reads as 0, not null.
         */
        private int score;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public int getScore() {
            return score;
        }
    }
}
