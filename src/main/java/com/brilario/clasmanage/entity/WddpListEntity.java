package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 教师点评列表 (/api/teacher/getMyComment): comments grouped by day.
 */
public class WddpListEntity {
    private int code;
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private String date;
        private List<DataBean> list;

        public String getDate() {
            return date;
        }

        public List<DataBean> getList() {
            return list;
        }

        public static class DataBean {
            private String remark;
            private String create_time;
            private int score;
            /** Header of the sticky list: the day this comment belongs to. */
            private String sortLetters;
            /** Index of the day in the list, so comments of one day share a header. */
            private int groupID;

            public String getRemark() {
                return remark;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getScore() {
                return score;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }

            public int getGroupID() {
                return groupID;
            }

            public void setGroupID(int groupID) {
                this.groupID = groupID;
            }
        }
    }
}
