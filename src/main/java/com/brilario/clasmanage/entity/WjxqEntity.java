/*
 * Holds the detail of one set of questions sent to a class. It carries the text and deadline,
 * class and teacher, int status flags, recipient id strings, who has and has not submitted, and
 * each question with its answer options. Every class here implements Serializable, and the check
 * flags on options are not transient. So writing the object with Java serialization carries the
 * current ticks along with the server data.
 */
package com.brilario.clasmanage.entity;

import java.io.Serializable;
import java.util.List;

public class WjxqEntity implements Serializable {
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

    /**
     * Stays Serializable like each nested type, because serializing WjxqEntity walks into data and
     * every list element. An element type without the interface would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String content;
        private String deadline;
        private String class_id;
        private String class_name;
        private String teacher_name;
        private String teacher_photo;
        private String date;
        /**
         * status and state are two separate ints, each with its own setter. Nothing here relates
         * one to the other, and both read 0 until set.
         */
        private int status;
        private int state;
        private int is_author;
        /**
         * is_anonymous, is_author, show_lock and is_can_forward are int flags, so callers compare
         * them with numbers, and of the four only is_anonymous has a setter.
         */
        private int is_anonymous;
        private int show_lock;
        private int is_can_forward;
        private String parent_ids;
        private String teacher_ids;
        /**
         * submit_num and unsubmit_num are read-only and are not derived from the sizes of
         * submit_list and unsubmit_list.
         */
        private int submit_num;
        private int unsubmit_num;
        private List<SubmitListBean> submit_list;
        private List<UnsubmitListBean> unsubmit_list;
        private List<QuestionBean> question;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_photo() {
            return teacher_photo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIs_author() {
            return is_author;
        }

        public int getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(int is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public int getShow_lock() {
            return show_lock;
        }

        public int getIs_can_forward() {
            return is_can_forward;
        }

        public String getParent_ids() {
            return parent_ids;
        }

        public void setParent_ids(String parent_ids) {
            this.parent_ids = parent_ids;
        }

        public String getTeacher_ids() {
            return teacher_ids;
        }

        public void setTeacher_ids(String teacher_ids) {
            this.teacher_ids = teacher_ids;
        }

        public int getSubmit_num() {
            return submit_num;
        }

        public int getUnsubmit_num() {
            return unsubmit_num;
        }

        public List<SubmitListBean> getSubmit_list() {
            return submit_list;
        }

        public List<UnsubmitListBean> getUnsubmit_list() {
            return unsubmit_list;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        /**
         * A submitter row in which only photo can be changed. username and answer_time are
         * read-only Strings, and answer_time is not parsed here.
         */
        public static class SubmitListBean implements Serializable {
            private String username;
            private String photo;
            private String answer_time;

            public String getUsername() {
                return username;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getAnswer_time() {
                return answer_time;
            }
        }

        /**
         * Like SubmitListBean but without answer_time, and again only photo is writable.
         */
        public static class UnsubmitListBean implements Serializable {
            private String username;
            private String photo;

            public String getUsername() {
                return username;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        /**
         * A question whose type and answer are Strings and whose options sit in item. Every field
         * has a setter, so a caller can fill in answer on the same object it read the question
         * from.
         */
        public static class QuestionBean implements Serializable {
            private int id;
            private String name;
            private String type;
            /**
             * One String for every question type, and nothing here builds it from the options'
             * check flags.
             */
            private String answer;
            private List<ItemBean> item;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public void setItem(List<ItemBean> item) {
                this.item = item;
            }

            /**
             * rate is a String, not a number, and nothing here computes it from count.
             */
            public static class ItemBean implements Serializable {
                private int id;
                private String type;
                private String value;
                private int count;
                private String rate;
                // UI state kept on the object, not sent by the server
                private boolean check;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public String getRate() {
                    return rate;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
