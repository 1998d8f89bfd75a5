/*
 * Models one detail reply: a status code and message around a single record with name, content,
 * class, teacher, date, task and subject fields, image, video and audio lists, and two student
 * lists with their counts. comment_list and uncomment_list hold entries of two separate nested
 * types with the same fields, and comment_num and uncomment_num are plain ints stored beside the
 * lists, not taken from their sizes. Setters cover id, name, content, the class fields, date and
 * the media lists; the teacher, subject, task, count and student list fields only have getters.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class JxtEntity {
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
     * Replacing data swaps the whole record; code and msg of the reply are left as they were.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String content;
        private int class_id;
        private String class_name;
        private String teacher_name;
        private String teacher_photo;
        private String date;
        private int task_type;
        /**
         * subject_id is a string while id and class_id are ints, so comparing it needs string
         * equality, not ==.
         */
        private String subject_id;
        private String subject_name;
        private String deadline_text;
        /**
         * is_online and is_can_forward are int flags; a missing key leaves them at 0.
         */
        private int is_online;
        private int is_can_forward;
        /**
         * Each media list may be null when absent; the setters replace the reference, so null and
         * an empty list are distinct states a reader must both handle.
         */
        private List<String> images;
        private List<String> video;
        private List<String> audio;
        /**
         * The counts are not tied to the list sizes here: comment_num can read 5 while
         * comment_list holds 3 entries or is null, so bound any index by the list itself.
         */
        private int comment_num;
        private int uncomment_num;
        private List<CommentListBean> comment_list;
        private List<UncommentListBean> uncomment_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getTask_type() {
            return task_type;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getDeadline_text() {
            return deadline_text;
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

        public int getComment_num() {
            return comment_num;
        }

        public int getUncomment_num() {
            return uncomment_num;
        }

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public List<UncommentListBean> getUncomment_list() {
            return uncomment_list;
        }

        /**
         * Entries in the commented list; the type is distinct from UncommentListBean despite the
         * same fields, so an entry cannot move between lists without copying field by field, and a
         * field added to one must be added to the other to keep them matching.
         */
        public static class CommentListBean {
            private int id;
            private String student_id;
            private String parent_name;
            private String student_name;
            private String photo;
            private String gender;
            /**
             * submit_time, evaluate_level_id and evaluate_time are ints, so each reads 0 when the
             * reply leaves it out.
             */
            private int submit_time;
            private int evaluate_level_id;
            private int evaluate_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStudent_id() {
                return student_id;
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

            /**
             * id and photo are the only fields with setters, so a caller can swap the photo string
             * while the student details stay as received.
             */
            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getGender() {
                return gender;
            }

            public int getSubmit_time() {
                return submit_time;
            }

            public int getEvaluate_level_id() {
                return evaluate_level_id;
            }

            public int getEvaluate_time() {
                return evaluate_time;
            }
        }

        /**
         * Entries in the uncommented list, shaped like CommentListBean; the same int defaults
         * apply to its time and level fields.
         */
        public static class UncommentListBean {
            private int id;
            private String student_id;
            private String parent_name;
            private String student_name;
            private String photo;
            private String gender;
            private int submit_time;
            private int evaluate_level_id;
            private int evaluate_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStudent_id() {
                return student_id;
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

            public String getGender() {
                return gender;
            }

            public int getSubmit_time() {
                return submit_time;
            }

            public int getEvaluate_level_id() {
                return evaluate_level_id;
            }

            public int getEvaluate_time() {
                return evaluate_time;
            }
        }
    }
}
