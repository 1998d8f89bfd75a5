/*
 * Carries a code, a message that can be replaced, and a DataBean whose only field is filename.
 * filename has no setter, so it stays null unless the field is filled directly.
 */
package com.brilario.clasmanage.entity;

/**
 * Reply of the class-file upload (houzai/upload/uploadFile, code 1000 = OK).
 */
public class PostFielBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String filename;

        public String getFilename() {
            return filename;
        }
    }
}
