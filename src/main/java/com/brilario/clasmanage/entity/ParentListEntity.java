/*
 * Wraps a contact list: a status code and msg around a DataBean that holds two separate lists. The
 * teacher list has name, role name and photo. The parent list has the parent's name, the student's
 * name and a photo.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class ParentListEntity {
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
        private List<TeacherBean> teacher;
        /**
         * Neither list has a setter, and each is checked on its own, so one can be null while the
         * other is filled.
         */
        private List<ParentBean> parent;

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public List<ParentBean> getParent() {
            return parent;
        }

        public static class TeacherBean {
            private String teacher_name;
            private String role_name;
            private String photo;

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getRole_name() {
                return role_name;
            }

            public String getPhoto() {
                return photo;
            }

            /**
             * photo is the only writable field in each bean, so the image reference can be
             * replaced in place while the names stay as read.
             */
            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        public static class ParentBean {
            private String parent_name;
            private String student_name;
            private String photo;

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
        }
    }
}
