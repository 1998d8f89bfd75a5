/*
 * Reads a flat list of int id and name pairs. Neither field has a setter, so absent values read as
 * 0 and null.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 荣誉获奖等级 (/api/honor/getLevel)
 */
public class RyhjdjEntity {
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
