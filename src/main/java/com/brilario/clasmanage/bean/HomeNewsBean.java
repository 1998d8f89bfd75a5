/*
 * Reads the home-page scrolling news response: a code and a list of items, each with an id, a
 * title and a link.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 首页滚动新闻 (news CMS, catid 15)
 */
public class HomeNewsBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * This is the only setter here, so the title is the one value app code can change after
         * parsing.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }
    }
}
