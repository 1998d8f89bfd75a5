/*
 * Models one page of growth records: a status code wraps a page holder with its page number, page
 * size and the list of records. Each record carries its text, creation time, the parent who posted
 * it, and separate lists of image, video and audio strings. It also has two fields for display
 * state, which have setters while the decoded reply fields do not.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 成长记录列表 (/api/growth_record/index), paged.
 */
public class GrowUpEntity {
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Ints default to 0 when the reply leaves them out, so a 0 here can stand for a missing
         * value.
         */
        private int current_page;
        private int per_page;
        /**
         * Null if the reply has no list, so iterate only after a null check.
         */
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getPer_page() {
            return per_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String content;
            private String create_time;
            private ParentsBean parents;
            /**
             * Each media kind has its own list, so a record with pictures and a video holds them
             * apart, and any of the three may be null when absent.
             */
            private List<String> images;
            private List<String> video;
            private List<String> audio;
            /** Preview of content, filled in by the list before it is shown. */
            private String shortcontent;
            /** Set when the whole content is shown. */
            private boolean isopen;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public ParentsBean getParents() {
                return parents;
            }

            public List<String> getImages() {
                return images;
            }

            public List<String> getVideo() {
                return video;
            }

            public List<String> getAudio() {
                return audio;
            }

            public String getShortcontent() {
                return shortcontent;
            }

            /**
             * Within a record, only the two display fields have setters, so the decoded reply
             * fields stay as received.
             */
            public void setShortcontent(String shortcontent) {
                this.shortcontent = shortcontent;
            }

            public boolean isIsopen() {
                return isopen;
            }

            /**
             * isopen starts false for each new record, so a freshly decoded page has no record
             * expanded until this is called.
             */
            public void setIsopen(boolean isopen) {
                this.isopen = isopen;
            }

            /**
             * The parent shown with a record, as a name and a photo string; the whole object is
             * null if the reply omits it.
             */
            public static class ParentsBean {
                private String name;
                private String photo;

                public String getName() {
                    return name;
                }

                public String getPhoto() {
                    return photo;
                }
            }
        }
    }
}
