/*
 * Reads one page of leave requests: a code and a message, then a page object with its size, its
 * number and the requests on it. Each request records who asked (student, parent, class), the
 * text, the dates, the leave type name and a read flag. Setters on several request fields let code
 * update an entry in place, for example marking it read, without fetching the page again.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

public class QjLBBean {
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

    /**
     * Paging details come back with the items. Both ints read 0 when their key is absent, and data
     * is null then.
     */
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One leave request; only id, type, class name, content, date and is_read can be changed
         * after parsing.
         */
        public static class DataBean {
            private int id;
            /**
             * An int code whose meaning is not defined here; the leave type's name comes
             * separately in leave_type.
             */
            private int type;
            private String student_name;
            private String parent_name;
            private String class_name;
            private String content;
            /**
             * date and day are both kept as plain strings and are not parsed or checked against
             * each other.
             */
            private String date;
            private String day;
            private String leave_type;
            /**
             * Holds a numeric flag rather than a boolean; setIs_read changes only this copy, and
             * nothing here sends the change to the server.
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

            public String getStudent_name() {
                return student_name;
            }

            public String getParent_name() {
                return parent_name;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDay() {
                return day;
            }

            public String getLeave_type() {
                return leave_type;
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
