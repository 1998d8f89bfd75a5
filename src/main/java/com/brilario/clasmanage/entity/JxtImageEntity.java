/*
 * Describes one picture or video for display. It carries a path, a type code as listed on the
 * field, and an optional thumbnail, given either as a path or as a decoded Bitmap. The first
 * constructor sets neither thumbnail form, the second sets only minPath and the third sets only
 * minBit, so the unused form stays null.
 */
package com.brilario.clasmanage.entity;

import android.graphics.Bitmap;

/**
 * 教学通图片/视频 展示实体类
 */
public class JxtImageEntity {
    String path;
    int type;   //0 ：本地图片   1：本地视频  2：后台图片   3：后台视频
    String minPath; //后台视频时需要用到的缩略图路径
    Bitmap minBit;

    public JxtImageEntity(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public JxtImageEntity(String path, int type, String minPath) {
        this.path = path;
        this.type = type;
        this.minPath = minPath;
    }

    /**
     * This constructor keeps an already decoded thumbnail instead of a path, so getMinPath returns
     * null for such items.
     */
    public JxtImageEntity(String path, int type, Bitmap minBit) {
        this.path = path;
        this.type = type;
        this.minBit = minBit;
    }

    @Override
    public String toString() {
        // minBit is left out of the text, so two items that differ only in their bitmap print the
        // same.
        return "JxtImageEntity{" +
                "path='" + path + '\'' +
                ", type=" + type +
                ", minPath='" + minPath + '\'' +
                '}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMinPath() {
        return minPath;
    }

    public Bitmap getMinBit() {
        return minBit;
    }

    public void setMinBit(Bitmap minBit) {
        this.minBit = minBit;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }
}
