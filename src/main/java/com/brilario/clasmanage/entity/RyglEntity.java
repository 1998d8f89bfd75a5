/*
 * Nests the list twice: the outer code wraps a DataBeanX whose own data field is the list of rows,
 * so callers read getData().getData(). Each row holds read-only reply fields plus the public
 * isShow flag. isShow is the only field written from the app side.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 荣誉列表 (/api/honor/getList)
 */
public class RyglEntity {
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String name;
            private String student_name;
            private String platform;
            private String push_time;
            private String opus_level_name;
            private String prize_level_name;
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

            public String getPlatform() {
                return platform;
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

            public void setShow(boolean isShow) {
                this.isShow = isShow;
            }
        }
    }
}
