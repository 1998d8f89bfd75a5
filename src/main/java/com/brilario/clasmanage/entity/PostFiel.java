/*
 * Wraps a reply whose only payload is a url string inside DataBean. code and msg are read-only,
 * while data and url can be replaced after reading.
 */
package com.brilario.clasmanage.entity;

public class PostFiel {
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
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
