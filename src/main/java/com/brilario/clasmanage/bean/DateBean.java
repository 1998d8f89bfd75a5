/*
 * Reply with a code and a list of name/value string pairs; the pairs have setters, so they can
 * also be built in code.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 日期列表 (/api/home_school/getHumanDateList)，请假时也在本地生成
 */
public class DateBean {
    private int code;
    /**
     * No default: getData returns null until the field is filled.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
