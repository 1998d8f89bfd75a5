/*
 * Holds only the result code of the delete call, read-only.
 */
package com.brilario.clasmanage.entity;

/**
 * 删除荣誉 (/api/honor/delete)
 */
public class DeleteEntity {
    private int code;

    public int getCode() {
        return code;
    }
}
