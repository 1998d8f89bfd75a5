/*
 * Holds one stream address the server returns for live view, playback or talkback.
 */
package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Title:监控地址
 * Description:实时预览、回放或对讲的取流地址
 */
public class VideoUrl {
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @SerializedName(value = "url")
    private String url;
}
