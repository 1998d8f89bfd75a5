package com.brilario.clasmanage.entity;

import java.util.List;

public class getTaskStatusEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int total;
        private int re_view_num;
        private int un_view_num;
        private ListBean list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRe_view_num() {
            return re_view_num;
        }

        public void setRe_view_num(int re_view_num) {
            this.re_view_num = re_view_num;
        }

        public int getUn_view_num() {
            return un_view_num;
        }

        public void setUn_view_num(int un_view_num) {
            this.un_view_num = un_view_num;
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

            public void setRe_view(List<ReViewBean> re_view) {
                this.re_view = re_view;
            }

            public List<UnViewBean> getUn_view() {
                return un_view;
            }

            public void setUn_view(List<UnViewBean> un_view) {
                this.un_view = un_view;
            }

            public static class ReViewBean {
                private String parent_name;
                private String photo;
                private String sign_time;

                public String getParent_name() {
                    return parent_name;
                }

                public void setParent_name(String parent_name) {
                    this.parent_name = parent_name;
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

                public void setSign_time(String sign_time) {
                    this.sign_time = sign_time;
                }
            }

            public static class UnViewBean {
                private String parent_name;
                private String photo;
                private String sign_time;

                public String getParent_name() {
                    return parent_name;
                }

                public void setParent_name(String parent_name) {
                    this.parent_name = parent_name;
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

                public void setSign_time(String sign_time) {
                    this.sign_time = sign_time;
                }
            }
        }
    }
}
