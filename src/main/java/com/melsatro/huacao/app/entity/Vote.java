/*
 * Holds one home-carousel vote: its id, used to open the vote page, and the image shown in the
 * carousel.
 */
package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Title:投票
 * Description:首页轮播的投票
 */
public class Vote {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Read-only: filled from the imageUrl JSON key.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 投票ID，用于打开投票页
     */
    @SerializedName(value = "id")
    private String id;
    /**
     * 轮播图片地址
     */
    @SerializedName(value = "imageUrl")
    private String imageUrl;
}
