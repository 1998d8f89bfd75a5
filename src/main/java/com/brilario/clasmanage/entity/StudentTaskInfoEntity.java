/*
 * Holds one task record inside a status code and msg. DataBean combines the task text and type
 * flags, a student and parent, teacher and class labels, an evaluation, and three media groups.
 * The groups are images, video and audio; their detail_ counterparts; and evaluate_audio. DataBean
 * also holds a list of OutSideBean rows. Only some fields have setters: name, content, status,
 * photo, class name, date and the first media group can be rewritten in place, while the rest
 * stays as read.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class StudentTaskInfoEntity {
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
        private String name;
        private String content;
        private String task_content;
        /**
         * task_type, info_type, is_online and status are plain ints, so a missing value reads as 0
         * and no range of values is enforced here.
         */
        private int task_type;
        private int info_type;
        private int is_online;
        private int status;
        /**
         * student_id is a String here, while other entities in this package hold student ids as
         * int, so matching them needs a conversion.
         */
        private String student_id;
        private String student_name;
        private String parent_name;
        private String photo;
        private String icon;
        private String class_name;
        private String subject_name;
        private String teacher_name;
        private String teacher_photo;
        private String date;
        private String deadline_text;
        private String submit_time;
        private String evaluate_name;
        private String evaluate_content;
        /**
         * evaluate_time is an int kept beside the separate evaluate_time_text, and nothing here
         * derives either one from the other.
         */
        private int evaluate_time;
        private String evaluate_time_text;
        /**
         * The seven media lists are independent references. Each can be null, and each getter
         * returns the list itself, so changing a returned list changes this record.
         */
        private List<String> images;
        private List<String> video;
        private List<String> audio;
        /**
         * The detail_ lists and evaluate_audio have getters only, so only images, video and audio
         * can be swapped for new lists.
         */
        private List<String> detail_images;
        private List<String> detail_video;
        private List<String> detail_audio;
        private List<String> evaluate_audio;
        private List<OutSideBean> outside;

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

        public String getTask_content() {
            return task_content;
        }

        public int getTask_type() {
            return task_type;
        }

        public int getInfo_type() {
            return info_type;
        }

        public int getIs_online() {
            return is_online;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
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

        public String getIcon() {
            return icon;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getSubject_name() {
            return subject_name;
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

        public String getDeadline_text() {
            return deadline_text;
        }

        public String getSubmit_time() {
            return submit_time;
        }

        public String getEvaluate_name() {
            return evaluate_name;
        }

        public String getEvaluate_content() {
            return evaluate_content;
        }

        public int getEvaluate_time() {
            return evaluate_time;
        }

        public String getEvaluate_time_text() {
            return evaluate_time_text;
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

        public List<String> getDetail_images() {
            return detail_images;
        }

        public List<String> getDetail_video() {
            return detail_video;
        }

        public List<String> getDetail_audio() {
            return detail_audio;
        }

        public List<String> getEvaluate_audio() {
            return evaluate_audio;
        }

        public List<OutSideBean> getOutside() {
            return outside;
        }

        /**
         * Each OutSideBean row holds name, unit, num and shuru. name, num and shuru can be
         * rewritten, while unit stays as read.
         */
        public static class OutSideBean {
            private String name;
            private String unit;
            /**
             * num and shuru are both Strings, so numeric input stays as text and is neither parsed
             * nor validated here.
             */
            private String num;
            private String shuru;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUnit() {
                return unit;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getShuru() {
                return shuru;
            }

            public void setShuru(String shuru) {
                this.shuru = shuru;
            }
        }
    }
}
