/*
 * Holds a code and a data object whose single field is a list of type strings. Nothing here can be
 * set, and the list is null until filled.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 作品配置 (/api/opus/getConfig): the work types offered.
 */
public class ZppzEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> type;

        public List<String> getType() {
            return type;
        }
    }
}
