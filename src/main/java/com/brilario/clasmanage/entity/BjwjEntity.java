/*
 * Envelope of code, message and a list of entries. Each entry has an id, name, type, link, size,
 * update time and owner, plus a selection flag. Only the entry class implements Serializable, so
 * single entries can go through Java serialization but the envelope cannot.
 */
package com.brilario.clasmanage.entity;

import java.io.Serializable;
import java.util.List;

public class BjwjEntity {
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

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private int ismenu;
        private String mimetype;
        private String url;
        /**
         * Size and update time are kept as the strings received; nothing here parses them into
         * numbers or dates.
         */
        private String filesize;
        private String updatetime;
        private String username;
        // UI state kept on the object, not sent by the server
        private boolean checked;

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

        public int getIsmenu() {
            return ismenu;
        }

        public String getMimetype() {
            return mimetype;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFilesize() {
            return filesize;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getUsername() {
            return username;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Because checked is not transient, a serialized entry carries its current selection along
         * with the server fields.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
