package com.brilario.clasmanage.bean;

public class TzUserDate {

    /**
     * One class's recipients of a notice, activity, survey or solitaire; sent as a JSON list in "object".
     * Ids are comma lists. All callers pass the teacher ids before the parent ids.
     */
    public static class DataBean {
        private String class_id;
        private String teacher_ids;
        private String parent_ids;

        public DataBean(String class_id, String teacher_ids, String parent_ids) {
            this.class_id = class_id;
            this.teacher_ids = teacher_ids;
            this.parent_ids = parent_ids;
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

        public String getParent_ids() {
            return parent_ids;
        }

        public void setParent_ids(String parent_ids) {
            this.parent_ids = parent_ids;
        }
    }
}
