/*
 * Tree of time ranges: a list of weeks, a list of school years, and a list of terms that each hold
 * their own sub-items. Weeks, terms and term items carry a checked int, but year entries do not.
 * Everything is read-only through getters.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 评价周期 (/api/evaluate/getTimeCycle): weeks of the term, school years, and the terms of each school year.
 * checked is 1 for the current week or term.
 */
public class DateEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WeekBean> week;
        private List<YearBean> year;
        private List<YearTermBean> year_term;

        public List<WeekBean> getWeek() {
            return week;
        }

        public List<YearBean> getYear() {
            return year;
        }

        public List<YearTermBean> getYear_term() {
            return year_term;
        }

        public static class WeekBean {
            private int value;
            private String name;
            /**
             * An int, not a boolean. It reads 0 when unset, so a week counts as current only when
             * this equals 1.
             */
            private int checked;

            public int getValue() {
                return value;
            }

            public String getName() {
                return name;
            }

            public int getChecked() {
                return checked;
            }
        }

        public static class YearBean {
            private int value;
            private String name;

            public int getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }

        public static class YearTermBean {
            private int value;
            private String name;
            private int checked;
            /**
             * Each term keeps its own item list. Nothing here links a YearTermBean to a YearBean,
             * so matching them is up to the caller.
             */
            private List<ItemBean> item;

            public int getValue() {
                return value;
            }

            public String getName() {
                return name;
            }

            /**
             * Despite the "is" prefix, this returns the raw int. Callers must compare it with 1,
             * since Java will not accept an int as a boolean condition.
             */
            public int isChecked() {
                return checked;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                private int value;
                private String name;
                private int checked;

                public int getValue() {
                    return value;
                }

                public String getName() {
                    return name;
                }

                public int isChecked() {
                    return checked;
                }
            }
        }
    }
}
