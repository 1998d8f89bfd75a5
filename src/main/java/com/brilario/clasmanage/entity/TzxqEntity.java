/*
 * Holds the detail of one item sent to a class: its text, score and way, the teacher, the attached
 * image, video and audio lists, the recipient id strings, and who has and has not viewed it. Read
 * counts are kept twice, once as the ints total, re_view_num and un_view_num and once as the lists
 * inside list. Nothing here ties those numbers to the list sizes. Setters let a caller edit the
 * id, text, class, date, media, recipient ids and viewer lists in place on the same object.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class TzxqEntity {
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

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String label;
        private int score;
        private int way;
        /**
         * class_id is a String here, while ZpDetailEntity holds class_id as an int, so comparing
         * the two needs a conversion first.
         */
        private String class_id;
        private String class_name;
        private String teacher_name;
        private String teacher_photo;
        private String date;
        /**
         * Each media list is null until set, so a caller has to check for null and for size before
         * indexing into it.
         */
        private List<String> images;
        private List<String> video;
        private List<String> audio;
        private int is_can_forward;
        /**
         * parent_ids and teacher_ids are single Strings, not lists, and nothing here splits them
         * into separate ids.
         */
        private String parent_ids;
        private String teacher_ids;
        /**
         * total, re_view_num and un_view_num have no setters and are never recomputed, so after
         * setList they may no longer match the list sizes.
         */
        private int total;
        private int re_view_num;
        private int un_view_num;
        /**
         * Null until set, and its two lists are null unless filled, so getList().getRe_view()
         * needs two null checks.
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

        public String getLabel() {
            return label;
        }

        public int getScore() {
            return score;
        }

        public int getWay() {
            return way;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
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

        public int getIs_can_forward() {
            return is_can_forward;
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

        public int getTotal() {
            return total;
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
         * Neither list has a setter, so changing who appears as read means replacing the whole
         * ListBean through setList.
         */
        public static class ListBean {
            private List<ReViewBean> re_view;
            private List<UnViewBean> un_view;

            public List<ReViewBean> getRe_view() {
                return re_view;
            }

            public List<UnViewBean> getUn_view() {
                return un_view;
            }

            /**
             * ReViewBean and UnViewBean have the same five fields but are separate types, so a
             * list of one cannot hold rows of the other.
             */
            public static class ReViewBean {
                private int id;
                private String parent_name;
                private String student_name;
                private String photo;
                /**
                 * Kept as a String and not parsed here.
                 */
                private String read_time;

                public String getStudent_name() {
                    return student_name;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getParent_name() {
                    return parent_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getRead_time() {
                    return read_time;
                }
            }

            /**
             * As in ReViewBean, only id and photo can be written, while the names and read_time
             * stay read-only.
             */
            public static class UnViewBean {
                private int id;
                private String parent_name;
                private String student_name;
                private String photo;
                private String read_time;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getParent_name() {
                    return parent_name;
                }

                public String getStudent_name() {
                    return student_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getRead_time() {
                    return read_time;
                }
            }
        }
    }
}
