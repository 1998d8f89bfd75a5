/*
 * Wraps a single count under data. A missing data object leaves getData() null, and a missing
 * count reads as 0, the same as nothing pending.
 */
package com.brilario.clasmanage.bean;

/**
 * 未处理消息数量 (/api/home_school/getUnDealNum, /api/home_school/getParentUnDealNum)
 */
public class UndealBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int undeal;

        public int getUndeal() {
            return undeal;
        }
    }
}
