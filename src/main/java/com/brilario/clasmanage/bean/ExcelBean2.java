/*
 * Reply with a code, a msg and a single data string; only data can be set here.
 */
package com.brilario.clasmanage.bean;

public class ExcelBean2 {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
