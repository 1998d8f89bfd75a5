/*
 * Pairs two int positions that are read and written through plain getters and setters; both are 0
 * for a new object.
 */
package com.brilario.clasmanage.bean;

/**
 * 评价分析中筛选
 */
public class PjfxbxLevel {

    //父视图对应的position
    int goup;
    //item视图对应的position
    int item;

    public int getGoup() {
        return goup;
    }

    public void setGoup(int goup) {
        this.goup = goup;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
