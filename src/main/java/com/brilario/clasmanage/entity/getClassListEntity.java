/*
 * Holds a code, a message and a list of classes, each with its parent and teacher members.
 * Classes, parents and teachers each carry a checked flag, so a picker can mark a whole class or
 * single people on the same objects. Nothing here keeps a class's flag in step with its members'
 * flags. Every class implements Serializable and no flag is transient, so a selection goes along
 * when the list is serialized.
 */
package com.brilario.clasmanage.entity;

import java.io.Serializable;
import java.util.List;

public class getClassListEntity implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference, so checked flags set on the old objects are not carried over.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Nested types implement Serializable too, because serializing the outer list reaches every
     * class, parent and teacher. A type without the interface would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * The class id, like the parent and teacher ids below, is a String here.
         */
        private String class_id;
        private String class_name;
        private List<ParentBean> parent;
        private List<TeacherBean> teacher;
        // UI state kept on the object, not sent by the server
        private boolean checked;
        /**
         * show has its own getter and setter, starts false and is separate from checked, so
         * setting one does not change the other.
         */
        private boolean show;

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

        public List<ParentBean> getParent() {
            return parent;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        /**
         * Only id, photo and checked can be written, and parent_name is read-only.
         */
        public static class ParentBean implements Serializable {
            private String id;
            private String parent_name;
            private String photo;
            // UI state kept on the object, not sent by the server
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /**
         * Mirrors ParentBean with teacher_name, but as a separate type, so a list of one cannot
         * hold rows of the other.
         */
        public static class TeacherBean implements Serializable {
            private String id;
            private String teacher_name;
            private String photo;
            // UI state kept on the object, not sent by the server
            private boolean checked;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
