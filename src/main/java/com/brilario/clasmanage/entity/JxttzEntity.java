/*
 * Models one page of rows: a status code and message around a page holder with page size, page
 * number and a row list. Each row holds an id and an int type, title, content, a label, class and
 * teacher names, a date, view and total counts, a status_text string, and is_author and is_read
 * flags.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class JxttzEntity {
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
        /**
         * Null when the reply has no rows, so check before iterating or sizing a list view.
         */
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private int id;
            /**
             * type is a plain int with a setter; nothing here ties it to a layout, since this row
             * implements no adapter item interface.
             */
            private int type;
            private String title;
            private String content;
            /**
             * label has only a getter and keeps its received value.
             */
            private String label;
            private String class_name;
            private String teacher_name;
            private String date;
            private int view_num;
            private int total_num;
            /**
             * status_text is a string with a setter, and this row has no numeric status field, so
             * a caller changing the shown status writes the text directly.
             */
            private String status_text;
            private int is_author;
            /**
             * is_read has a setter while is_author does not, so only the read flag can be changed
             * locally after loading.
             */
            private int is_read;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public String getLabel() {
                return label;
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

            public String getStatus_text() {
                return status_text;
            }

            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            public int getIs_author() {
                return is_author;
            }

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }
        }
    }
}
