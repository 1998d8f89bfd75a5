/*
 * Holds a count summary and two lists of people, each entry with a parent name, a photo and a sign
 * time, under a status code and message. DataBean gives total, re_view_num and un_view_num as
 * plain ints, and its ListBean splits the entries into re_view and un_view. Nothing here ties the
 * counts to the list sizes, so code reading both should not assume they agree.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

public class getTaskStatusEntity {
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
        /**
         * The three counts have getters only and stay 0 when not filled from outside.
         */
        private int total;
        private int re_view_num;
        private int un_view_num;
        private ListBean list;

        public int getTotal() {
            return total;
        }

        public int getRe_view_num() {
            return re_view_num;
        }

        public int getUn_view_num() {
            return un_view_num;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {
            private List<ReViewBean> re_view;
            private List<UnViewBean> un_view;

            public List<ReViewBean> getRe_view() {
                return re_view;
            }

            public List<UnViewBean> getUn_view() {
                return un_view;
            }

            /**
             * ReViewBean and UnViewBean have the same fields but are separate types, so code
             * handling both lists needs two branches or a copy; only the photo of an entry can be
             * replaced through a setter.
             */
            public static class ReViewBean {
                private String parent_name;
                private String photo;
                private String sign_time;

                public String getParent_name() {
                    return parent_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getSign_time() {
                    return sign_time;
                }
            }

            public static class UnViewBean {
                private String parent_name;
                private String photo;
                private String sign_time;

                public String getParent_name() {
                    return parent_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getSign_time() {
                    return sign_time;
                }
            }
        }
    }
}
