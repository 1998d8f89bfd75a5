/*
 * Holds one page of the home-page notice list as read from the response: a status code and a list
 * of items that carry a notice's text, picture, link and update time. There are getters only, so
 * app code reads this object but never fills it.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 首页通知列表 (news CMS, catid 16, paged)
 */
public class HomeBean {
    /**
     * A missing code key leaves 0, and a missing data key leaves data null, so a caller must check
     * data before looping over it.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every item field is a String, including id and updatetime, so any parsing into numbers or
     * dates is up to the reader.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String description;
        private String thumb;
        private String url;
        private String updatetime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdatetime() {
            return updatetime;
        }
    }
}
