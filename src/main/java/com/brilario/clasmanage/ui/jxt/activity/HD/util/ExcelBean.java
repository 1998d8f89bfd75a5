/*
 * Immutable value holder for one export row, read by ExcelUtil.writeObjListToExcel.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD.util;

/**
 * One exported row: serial number, name and time.
 */
public class ExcelBean {
    private String name;
    private String time;
    /**
     * Written as a numeric cell, while name and time become text cells.
     */
    private int idx;

    public ExcelBean(String name, String time, int idx) {
        this.name = name;
        this.time = time;
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getIdx() {
        return idx;
    }
}
