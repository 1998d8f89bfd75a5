/*
 * Models a three-level option tree. The reply is a list of DataBean groups, each with a name and a
 * list of ListBean entries. Each entry has a name, an icon and a list of ItemBean choices. Each
 * choice has an int id, a name, an int score and an int is_level. Everything here is read-only and
 * reads 0 or null when absent.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 班级评价项 (/api/evaluate/getEvaluateOption): item groups, their items and the score options of each item.
 */
public class PjxEntity {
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
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String icon;
            private List<ItemBean> item;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                private int id;
                private String name;
                private int score;
                /**
                 * is_level is an int, not a boolean, so any test of it has to compare against a
                 * number.
                 */
                private int is_level;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getScore() {
                    return score;
                }

                public int getIs_level() {
                    return is_level;
                }
            }
        }
    }
}
