/*
 * Holds the chart reply: a status code and message around one data object that pairs the teacher's
 * comment with two chart sets. Each set is a group of parallel lists, where xaxis gives the labels
 * and each float list gives values at matching positions, plus a yaxis list.
 */
package com.brilario.clasmanage.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 个人评价图表 (/api/evaluate/getStudentEvaluateResultChart): the teacher's comment, the student's score
 * line, and the student's and the class's average score per item.
 */
public class GrpjEntity_tb {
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

    public static class DataBean {
        private String comment;
        private LineBean line;
        private DetailBean detail;

        public String getComment() {
            return comment;
        }

        public LineBean getLine() {
            return line;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public static class LineBean {
            private List<String> xaxis;
            /**
             * Read by index alongside xaxis; lengths are not checked here, so bound any index by
             * the shortest list. Boxed Float elements can be null, and unboxing a null one to
             * float throws NullPointerException.
             */
            private List<Float> current;
            private List<Float> last;
            private List<Float> yaxis;

            public List<String> getXaxis() {
                return xaxis;
            }

            public List<Float> getCurrent() {
                return current;
            }

            public List<Float> getLast() {
                return last;
            }

            public List<Float> getYaxis() {
                return yaxis;
            }
        }

        public static class DetailBean {
            private List<String> xaxis;
            private List<Float> student;
            /**
             * The JSON key is class, a Java keyword, so the field takes another name and the
             * annotation maps the key onto it.
             */
            @SerializedName("class")
            private List<Float> classX;
            private List<Float> yaxis;

            public List<String> getXaxis() {
                return xaxis;
            }

            public List<Float> getStudent() {
                return student;
            }

            public List<Float> getClassX() {
                return classX;
            }

            public List<Float> getYaxis() {
                return yaxis;
            }
        }
    }
}
