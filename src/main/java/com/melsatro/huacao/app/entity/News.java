/*
 * Holds one news item or notice, filled by Gson from the server and passable between screens as a
 * Parcelable. The server's updatetime key maps to updateTime; the other keys match the field
 * names. The five strings are parcelled and unparcelled in declaration order, so a field added to
 * one side must be added at the same position on the other.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Title:新闻、公告
 * Description:新闻、公告，详情页打开 url
 */
public class News implements Parcelable {
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Short summary text, kept exactly as the server sent it.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Kept as the server's raw text; parsing it into a Date is left to callers.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 标题
     */
    @SerializedName(value = "title")
    private String title;
    /**
     * 详情页地址
     */
    @SerializedName(value = "url")
    private String url;
    /**
     * 缩略图
     */
    @SerializedName(value = "thumb")
    private String thumb;
    /**
     * 摘要
     */
    @SerializedName(value = "description")
    private String description;
    /**
     * 更新时间
     */
    @SerializedName(value = "updatetime")
    private String updateTime;

    /**
     * 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five strings in declaration order; the Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.description);
        dest.writeString(this.updateTime);
    }

    public News() {
    }

    /**
     * Must read in the same order writeToParcel writes: title, url, thumb, description,
     * updateTime.
     */
    protected News(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.thumb = in.readString();
        this.description = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Used by Android to rebuild News objects and arrays from a Parcel; the field name CREATOR is
     * required.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
