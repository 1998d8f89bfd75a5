/*
 * Carries only the status code and message returned after adding an honor.
 */
package com.brilario.clasmanage.entity;

/**
 * 添加荣誉 (/api/honor/add)
 */
public class HonorEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
