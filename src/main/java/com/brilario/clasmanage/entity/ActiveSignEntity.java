/*
 * Holds one response as an envelope of code, message and a single record, with nested types for
 * the record, its two name lists and their entries. Every nested class also implements
 * Serializable, so the whole tree can go through Java serialization as long as the runtime List
 * objects are serializable too. Fields are private and are set either by the setters or by code
 * that writes fields directly. Fields that have only getters can be read but not changed by plain
 * Java code.
 */
package com.brilario.clasmanage.entity;

import java.io.Serializable;
import java.util.List;

public class ActiveSignEntity implements Serializable {
    /**
     * Stays 0 until something sets it, so an unset code cannot be told apart from a code of 0.
     */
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String content;
        private int class_id;
        private String class_name;
        private String teacher_name;
        private String teacher_photo;
        /**
         * Dates and times stay as the strings received; nothing here parses or compares them.
         */
        private String date;
        private String create_time;
        private String deadline;
        private String end_time;
        /**
         * The flags and counts in this block are raw ints that this class gives no meaning to; an
         * unset one reads as 0.
         */
        private int open_switch;
        private int number;
        private int status;
        private int is_sign;
        private int is_online;
        private int is_can_forward;
        /**
         * The media getters return these list objects themselves, not copies, so adding to or
         * removing from a returned list changes this record. An unset list stays null.
         */
        private List<String> images;
        private List<String> video;
        private List<String> audio;
        /**
         * Each id list is kept as one String; this class does no splitting or parsing.
         */
        private String parent_ids;
        private String teacher_ids;
        /**
         * These counts are set independently of list. Nothing here keeps re_view_num equal to the
         * size of getList().getRe_view(), or un_view_num equal to the size of getUn_view().
         */
        private int re_view_num;
        private int un_view_num;
        /**
         * Null until set, so callers must check it before reading either inner list.
         */
        private ListBean list;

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

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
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

        public String getCreate_time() {
            return create_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getOpen_switch() {
            return open_switch;
        }

        public void setOpen_switch(int open_switch) {
            this.open_switch = open_switch;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_online() {
            return is_online;
        }

        public int getIs_can_forward() {
            return is_can_forward;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getVideo() {
            return video;
        }

        public void setVideo(List<String> video) {
            this.video = video;
        }

        public List<String> getAudio() {
            return audio;
        }

        public void setAudio(List<String> audio) {
            this.audio = audio;
        }

        public String getParent_ids() {
            return parent_ids;
        }

        public void setParent_ids(String parent_ids) {
            this.parent_ids = parent_ids;
        }

        public String getTeacher_ids() {
            return teacher_ids;
        }

        public void setTeacher_ids(String teacher_ids) {
            this.teacher_ids = teacher_ids;
        }

        public int getRe_view_num() {
            return re_view_num;
        }

        public int getUn_view_num() {
            return un_view_num;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * Keeps the two groups in separate lists of distinct entry types. Their fields match, but
         * the compiler stops an entry of one type from going into the other list.
         */
        public static class ListBean implements Serializable {
            private List<ReViewBean> re_view;
            private List<UnViewBean> un_view;

            public List<ReViewBean> getRe_view() {
                return re_view;
            }

            public List<UnViewBean> getUn_view() {
                return un_view;
            }

            /**
             * Entries are read-only except for photo, whose setter lets a caller replace the
             * picture value in place.
             */
            public static class ReViewBean implements Serializable {
                private String parent_name;
                private String photo;
                private String sign_time;

                public String getParent_name() {
                    return parent_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getSign_time() {
                    return sign_time;
                }
            }

            /**
             * Has the same fields and setter as ReViewBean but is a separate type, so code that
             * handles both must treat them separately or copy fields across.
             */
            public static class UnViewBean implements Serializable {
                private String parent_name;
                private String photo;
                private String sign_time;

                public String getParent_name() {
                    return parent_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getSign_time() {
                    return sign_time;
                }
            }
        }
    }
}
