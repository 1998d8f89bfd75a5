/*
 * Models one page of rows: a status code and message around a page holder with page size, page
 * number and a row list. Each row holds an id, title, content, class and teacher names, a date,
 * and view and total counts, with no status or read flags.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class JxttpEntity {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private int per_page;
        private int current_page;
        private List<DataBean> data;

        public int getPer_page() {
            return per_page;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Replaces the row list reference rather than adding to it.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * id, title, content, class_name and date have setters; teacher_name and both counts
             * only have getters and keep the received values.
             */
            private int id;
            private String title;
            private String content;
            private String class_name;
            private String teacher_name;
            private String date;
            /**
             * Both counts read 0 when absent; check total_num for 0 before using it as a divisor,
             * since e.g. 4 / 0 throws in int arithmetic.
             */
            private int view_num;
            private int total_num;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getView_num() {
                return view_num;
            }

            public int getTotal_num() {
                return total_num;
            }
        }
    }
}
