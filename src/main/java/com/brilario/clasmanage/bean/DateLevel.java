/*
 * A week or school year fixed at construction: an int value, a display name and a checked flag.
 */
package com.brilario.clasmanage.bean;

/**
 * 评价分析中的周或学年：value 是提交给服务器的值，checked 为 1 表示当前周
 */
public class DateLevel {
    private int value;
    private String name;
    private int checked;

    public DateLevel(int value, String name, int checked) {
        this.value = value;
        this.name = name;
        this.checked = checked;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Despite the is prefix it returns the int flag, so callers compare it with 1.
     */
    public int isChecked() {
        return checked;
    }
}
