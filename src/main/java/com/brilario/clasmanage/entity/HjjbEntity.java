/*
 * Wraps a status code and a list of award grade choices, each an int id paired with a name; the
 * list is null if the reply has none.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 作品获奖级别 (/api/opus/getGrade)
 */
public class HjjbEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
