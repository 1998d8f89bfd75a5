/*
 * Holds a result code and a wrapper whose one field is the list of works. Each row is a smaller
 * form of the ZpDetailEntity detail, keeping only names and no student, class or level ids. Rows
 * are read-only except isShow, which starts false.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 作品列表 (/api/opus/getList)
 */
public class ZplistEntity {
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
         * Reached as getData().getData(), and both levels are null until filled, so each needs a
         * check.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String name;
            private String student_name;
            private String type;
            private String publications;
            private String push_time;
            private String opus_level_name;
            private String prize_level_name;
            private String content;
            private List<String> images;
            private List<VideoBean> video;
            /** Set while this row's edit and delete menu is open. */
            public boolean isShow;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStudent_name() {
                return student_name;
            }

            public String getType() {
                return type;
            }

            public String getPublications() {
                return publications;
            }

            public String getPush_time() {
                return push_time;
            }

            public String getOpus_level_name() {
                return opus_level_name;
            }

            public String getPrize_level_name() {
                return prize_level_name;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImages() {
                return images;
            }

            public List<VideoBean> getVideo() {
                return video;
            }

            public void setShow(boolean isShow) {
                this.isShow = isShow;
            }

            /**
             * A separate type from ZpDetailEntity.DataBean.VideoBean even though the fields match,
             * so a list of one cannot be assigned to a list of the other.
             */
            public static class VideoBean {
                private String video;
                private String poster;

                public String getVideo() {
                    return video;
                }

                public String getPoster() {
                    return poster;
                }
            }
        }
    }
}
