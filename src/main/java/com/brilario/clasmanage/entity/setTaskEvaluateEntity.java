/*
 * Holds only a status code and message, both readable but never set here.
 */
package com.brilario.clasmanage.entity;

public class setTaskEvaluateEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
