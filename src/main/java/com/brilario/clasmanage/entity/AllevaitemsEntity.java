/*
 * Two-level tree: a list of named groups, each holding items with an id, a name and a checked
 * flag. Only checked has a setter, so a caller can toggle an item in place while ids and names
 * stay as they were filled in.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 班级全部评价项 (/api/evaluate/getEvaluateOptionAll): item groups and their items; checked items are the
 * ones the analysis starts with.
 */
public class AllevaitemsEntity {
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
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            private int id;
            private String name;
            /**
             * False until set, which is the Java default for boolean.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
