package com.brilario.clasmanage.bean;

/**
 * Plain reply: /api/* calls answer {code, msg} (1 = OK); houzai/* calls answer {code, message} (1000 = OK).
 */
public class BaseBean {
    private int code;
    private String msg;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
