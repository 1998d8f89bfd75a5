/*
 * Holds one class's homework recipients as three strings built in code, unlike the response beans,
 * which are parsed. The outer class has no members and only names the nested type.
 */
package com.brilario.clasmanage.bean;

public class ZyUserDate {

    /**
     * One class's recipients of a homework; sent as a JSON list in "object". Ids are comma lists.
     */
    public static class DataBean {
        private String class_id;
        private String teacher_ids;
        private String student_ids;

        /**
         * Values are stored as given; joining ids into comma lists, such as "3,5,8", is left to
         * the caller.
         */
        public DataBean(String class_id, String teacher_ids, String student_ids) {
            this.class_id = class_id;
            this.teacher_ids = teacher_ids;
            this.student_ids = student_ids;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getTeacher_ids() {
            return teacher_ids;
        }

        public void setTeacher_ids(String teacher_ids) {
            this.teacher_ids = teacher_ids;
        }

        /**
         * student_ids alone has no setter, so it is fixed once built, while the class and teacher
         * ids can still be changed.
         */
        public String getStudent_ids() {
            return student_ids;
        }
    }
}
