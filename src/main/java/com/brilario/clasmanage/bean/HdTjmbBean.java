/*
 * Reply listing templates. Each row holds the same nine fields as HDMBBean's ItemBean plus a
 * boolean checked that starts false. Rows here are not Serializable, so they cannot travel as
 * Serializable extras the way ItemBean can.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

public class HdTjmbBean {
    private int code;
    private String msg;
    /**
     * Null until filled or set with setData.
     */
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Nine mutable fields that start at 0 or null, plus checked.
     */
    public static class DataBean {
        /**
         * An int, as in HDMBBean's ItemBean.
         */
        private int id;
        private String title;
        private String content;
        private String call;
        private String inscription;
        private String image;
        private String teacher_id;
        private String recommend;
        private String models;
        // UI state kept on the object, not sent by the server
        private boolean checked;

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

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = call;
        }

        public String getInscription() {
            return inscription;
        }

        public void setInscription(String inscription) {
            this.inscription = inscription;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getModels() {
            return models;
        }

        public void setModels(String models) {
            this.models = models;
        }

        /**
         * False until setChecked, so a freshly read row starts unchecked.
         */
        public boolean isChecked() {
            return checked;
        }

        /**
         * Sets only this row; other rows keep their own flag.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
