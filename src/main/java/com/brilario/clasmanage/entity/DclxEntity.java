package com.brilario.clasmanage.entity;

import java.util.List;

/**
 * 请假类型 (/api/leave/getLeaveType as read by the leave type picker): the type names.
 */
public class DclxEntity {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
