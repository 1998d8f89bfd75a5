/*
 * Describes a chart reply in three parts under DataBean: a total student_num, a DistributionBean
 * with one bean per band, and a LineBean holding axis labels and score series. Each band bean
 * pairs an int count with a single student object. The four student classes (ListBean, ListBeanX,
 * ListBeanXX and ListBeanXXX) have identical fields but are distinct types, so code that treats
 * the bands alike must handle each type separately. No member here has a setter, so every field
 * keeps its default unless filled directly.
 */
package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 班级评价图表 (/api/evaluate/getEvaluateResultChart): the four bands of the distribution, each with its
 * count and one student to show, and the class's score line for this period and the last one.
 */
public class PbpjEntity_tb {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * student_num is a separate total, and nothing here ties it to the sum of the four band
         * counts.
         */
        private int student_num;
        private DistributionBean distribution;
        private LineBean line;

        public int getStudent_num() {
            return student_num;
        }

        public DistributionBean getDistribution() {
            return distribution;
        }

        public LineBean getLine() {
            return line;
        }

        /**
         * The four band fields are independent references, so any of them can be null and must be
         * checked before calling getNum or getList.
         */
        public static class DistributionBean {
            /** 表现突出 */
            private StandoutBean standout;
            /** 表现一般 */
            private CommonlyBean commonly;
            /** 需要关注 */
            private AttentionBean attention;
            /** 特别关注 */
            private CareBean care;

            public StandoutBean getStandout() {
                return standout;
            }

            public CommonlyBean getCommonly() {
                return commonly;
            }

            public AttentionBean getAttention() {
                return attention;
            }

            public CareBean getCare() {
                return care;
            }

            public static class StandoutBean {
                /**
                 * num is the band's count and reads 0 when absent. list is a single object rather
                 * than a collection, so at most one student is reachable here whatever num says.
                 */
                private int num;
                private ListBean list;

                public int getNum() {
                    return num;
                }

                public ListBean getList() {
                    return list;
                }

                /**
                 * student_id is an int that reads 0 when absent, while name, photo and both
                 * score_level strings stay null. score_level_color is kept as text and is not
                 * turned into a colour here.
                 */
                public static class ListBean {
                    private int student_id;
                    private String name;
                    private String photo;
                    private String score_level;
                    private String score_level_color;

                    public int getStudent_id() {
                        return student_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPhoto() {
                        return photo;
                    }

                    public String getScore_level() {
                        return score_level;
                    }

                    public String getScore_level_color() {
                        return score_level_color;
                    }
                }
            }

            /**
             * Same shape as StandoutBean, but its student has its own type, ListBeanX, so the two
             * cannot be assigned to each other.
             */
            public static class CommonlyBean {
                private int num;
                private ListBeanX list;

                public int getNum() {
                    return num;
                }

                public ListBeanX getList() {
                    return list;
                }

                /**
                 * The getters are declared in a different order from ListBean, but the fields
                 * match one for one.
                 */
                public static class ListBeanX {
                    private int student_id;
                    private String name;
                    private String photo;
                    private String score_level;
                    private String score_level_color;

                    public String getScore_level() {
                        return score_level;
                    }

                    public String getScore_level_color() {
                        return score_level_color;
                    }

                    public int getStudent_id() {
                        return student_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPhoto() {
                        return photo;
                    }
                }
            }

            /**
             * Same count-plus-one-student shape, with its student typed as ListBeanXX.
             */
            public static class AttentionBean {
                private int num;
                private ListBeanXX list;

                public int getNum() {
                    return num;
                }

                public ListBeanXX getList() {
                    return list;
                }

                public static class ListBeanXX {
                    private int student_id;
                    private String name;
                    private String photo;
                    private String score_level;
                    private String score_level_color;

                    public String getScore_level() {
                        return score_level;
                    }

                    public String getScore_level_color() {
                        return score_level_color;
                    }

                    public int getStudent_id() {
                        return student_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPhoto() {
                        return photo;
                    }
                }
            }

            /**
             * Same count-plus-one-student shape, with its student typed as ListBeanXXX.
             */
            public static class CareBean {
                private int num;
                private ListBeanXXX list;

                public int getNum() {
                    return num;
                }

                public ListBeanXXX getList() {
                    return list;
                }

                public static class ListBeanXXX {
                    private int student_id;
                    private String name;
                    private String photo;
                    private String score_level;
                    private String score_level_color;

                    public String getScore_level() {
                        return score_level;
                    }

                    public String getScore_level_color() {
                        return score_level_color;
                    }

                    public int getStudent_id() {
                        return student_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPhoto() {
                        return photo;
                    }
                }
            }
        }

        public static class LineBean {
            /**
             * xaxis holds String labels, while current, last and yaxis hold boxed Float values.
             * Any element can therefore be null, and unboxing a null to float throws a
             * NullPointerException.
             */
            private List<String> xaxis;
            /**
             * Nothing here checks that current and last match xaxis in size, so any pairing of
             * values with labels by index must guard against differing lengths.
             */
            private List<Float> current;
            private List<Float> last;
            /**
             * yaxis is a separate Float list, independent of the other three.
             */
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
    }
}
