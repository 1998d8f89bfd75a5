/*
 * Reads notice templates grouped by name: data is a list of groups, each with a name and its
 * template items. Every field has a setter, so templates can be built or edited in code as well as
 * parsed. The item type is also the element type of TztjmbBean's flat list, so one item class
 * serves both responses.
 */
package com.brilario.clasmanage.bean;

import java.io.Serializable;
import java.util.List;

public class TzMbBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One named group; item is null when its key is absent.
     */
    public static class DataBean {
        private String name;
        private List<ItemBean> item;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * Serializable lets an item be written out whole by Java serialization. Every field is a
         * String, int or boolean, and the checked flag is not transient, so a selection travels
         * with the item.
         */
        public static class ItemBean implements Serializable {
            private int id;
            /**
             * An int code whose meaning is not defined here; an absent type reads as 0.
             */
            private int type;
            private String title;
            private String content;
            /**
             * call, inscription and image are plain strings, and image is not loaded or checked
             * here.
             */
            private String call;
            private String inscription;
            private String image;
            // UI state kept on the object, not sent by the server
            private boolean checked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCall() {
                return call;
            }

            public void setCall(String call) {
                this.call = call;
            }

            public String getInscription() {
                return inscription;
            }

            public void setInscription(String inscription) {
                this.inscription = inscription;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
