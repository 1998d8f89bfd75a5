/*
 * Holds one work's detail: student and class ids, name, type and publication, level and prize as
 * id and name pairs, times, text, image strings and videos. Every field is read-only, and both
 * lists are null until filled.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 作品详情 (/api/opus/detail); opus_level and prize_level are the level ids as decimal strings.
 */
public class ZpDetailEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int student_id;
        private String student_name;
        /**
         * class_id and student_id are ints here, unlike the String class_id in TzxqEntity, so
         * comparing across the two needs a conversion.
         */
        private int class_id;
        private String name;
        private String type;
        private String publications;
        /**
         * To use the id as a number it must be parsed, for example Integer.parseInt("3") gives 3,
         * and a null value throws NumberFormatException.
         */
        private String opus_level;
        private String opus_level_name;
        private String prize_level;
        private String prize_level_name;
        private String push_time;
        private String content;
        private String create_time;
        private List<String> images;
        /**
         * Unlike images, each video is an object that pairs the video string with its poster, so
         * the two stay together per entry.
         */
        private List<VideoBean> video;

        public int getId() {
            return id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPublications() {
            return publications;
        }

        public String getOpus_level() {
            return opus_level;
        }

        public String getOpus_level_name() {
            return opus_level_name;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public String getPrize_level_name() {
            return prize_level_name;
        }

        public String getPush_time() {
            return push_time;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImages() {
            return images;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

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
