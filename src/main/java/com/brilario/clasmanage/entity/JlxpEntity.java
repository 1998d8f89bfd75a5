/*
 * Models one detail reply: a status code and message around a record with title, content, class
 * and teacher fields, a date, a status and a list of entries. Each entry holds a user id and name,
 * a photo, content and a creation time. The outer type, the record and each entry implement
 * Serializable, so the whole object graph can be written to a stream as long as the list held in
 * it is itself serializable.
 */
package com.brilario.clasmanage.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes earlier serialized copies fail to load.
 */
public class JlxpEntity implements Serializable {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole record, so a caller can swap in a changed copy while code and msg stay as
     * received.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String content;
        private String class_name;
        private String teacher_name;
        private String teacher_photo;
        private String date;
        private int status;
        private List<ListBean> list;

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

        public String getTeacher_photo() {
            return teacher_photo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The field's declared type is the List interface; serializing succeeds only if the list
         * assigned here is itself serializable, as ArrayList is.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String user_id;
            private String username;
            private String photo;
            private String content;
            private String create_time;

            public String getUser_id() {
                return user_id;
            }

            public String getUsername() {
                return username;
            }

            public String getPhoto() {
                return photo;
            }

            /**
             * Only photo and content have setters on an entry; user id, name and creation time
             * keep their received values.
             */
            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
