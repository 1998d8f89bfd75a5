/*
 * Filter settings held together: a key/value pair, month and school-year int arrays, a month
 * label, year strings, school names and two ints. Every field is a primitive, a String or an array
 * of these, so default Java serialization covers the whole object. Some setters return `this` so
 * calls can chain; `setXnVal`, `setXnYearName`, `setSchVal` and `setSchName` return void, so a
 * chain cannot continue past them.
 */
package com.brilario.clasmanage.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 评价分析中筛选
 */
public class PjfxLevel implements Serializable {

    /**
     * A new object starts with key 0 and value 1000, and keeps them until `setKey` or `setValue`
     * runs.
     */
    int key = 0;
    int value = 1000;
    /**
     * The array setters store the array passed in and the getters return that same reference, so
     * later writes to it are seen on both sides.
     */
    int[] month;
    String month_value;
    int[] schYear;

    public int getXnVal() {
        return xnVal;
    }

    public void setXnVal(int xnVal) {
        this.xnVal = xnVal;
    }

    int xnVal;
    String XnYear;

    String XnYearName;

    public int getKey() {
        return key;
    }

    public PjfxLevel setKey(int key) {
        this.key = key;
        return this;
    }

    public int getValue() {
        return value;
    }

    public PjfxLevel setValue(int value) {
        this.value = value;
        return this;
    }

    public int[] getMonth() {
        return month;
    }

    public PjfxLevel setMonth(int[] month) {
        this.month = month;
        return this;
    }

    public String getXnYearName() {
        return XnYearName;
    }

    public void setXnYearName(String xnYearName) {
        XnYearName = xnYearName;
    }


    int schVal;

    public int getSchVal() {
        return schVal;
    }

    public void setSchVal(int schVal) {
        this.schVal = schVal;
    }

    public String getMonth_value() {
        return month_value;
    }

    public PjfxLevel setMonth_value(String month_value) {
        this.month_value = month_value;
        return this;
    }

    public int[] getSchYear() {
        return schYear;
    }

    public PjfxLevel setSchYear(int[] schYear) {
        this.schYear = schYear;
        return this;
    }

    public String getXnYear() {
        return XnYear;
    }

    public PjfxLevel setXnYear(String xnYear) {
        XnYear = xnYear;
        return this;
    }

    String[] schName;
    int[] oldMoth;

    public String[] getSchName() {
        return schName;
    }

    public void setSchName(String[] schName) {
        this.schName = schName;
    }

    @Override
    public String toString() {
        // `Arrays.toString` lists the array elements, or prints null when an array was never set;
        // schName, xnVal, schVal, XnYearName and oldMoth are left out.
        return "PjfxLevel{" +
                "key=" + key +
                ", value=" + value +
                ", month=" + Arrays.toString(month) +
                ", month_value='" + month_value + '\'' +
                ", schYear=" + Arrays.toString(schYear) +
                ", XnYear='" + XnYear + '\'' +
                '}';
    }
}
