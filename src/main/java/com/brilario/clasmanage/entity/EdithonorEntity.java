/*
 * Holds only the result code and message of the edit call, both read-only.
 */
package com.brilario.clasmanage.entity;

/**
 * 编辑荣誉 (/api/honor/edit)
 */
public class EdithonorEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
