/*
 * Holds two nested types, a year entry and an exam entry, each with a name and a text selection
 * marker. The outer class has no fields, and DataBeanX has no field holding DataBean objects.
 */
package com.brilario.clasmanage.entity;

/**
 * 考试年份列表的一年及其考试
 */
public class ExaminationListEntity {

    public static class DataBeanX {
        private String year;
        /** "0" marks the selected year. */
        private String select;

        public String getYear() {
            return year;
        }

        public String getSelect() {
            return select;
        }

        public static class DataBean {
            private String name;
            /** "0" marks the selected exam. */
            private String select;

            public String getName() {
                return name;
            }

            public String getSelect() {
                return select;
            }
        }
    }
}
