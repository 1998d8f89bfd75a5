/*
 * Reply with a code and a msg; it has no setters, so nothing here changes them.
 */
package com.brilario.clasmanage.bean;

public class AddMbBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
