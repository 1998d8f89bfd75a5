/*
 * Describes one audio file found in the device's media library; none of its fields carry Gson
 * annotations. It can travel between screens as a Parcelable: two strings, an int and a long,
 * written and read in the same order.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title:本地音频
 * Description:设备媒体库中的一个音频文件
 */
public class LocalMusic implements Parcelable {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * In milliseconds, unlike the broadcast record's duration, which is in seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * 文件名（含扩展名）
     */
    private String name;
    /**
     * 文件路径
     */
    private String path;
    /**
     * 时长（毫秒）
     */
    private int duration;
    /**
     * 文件大小（字节）
     */
    private long size;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and types are name, path (strings), duration (int), size (long); the Parcel
     * constructor must match both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
    }

    public LocalMusic() {
    }

    /**
     * Each read must use the same type as the matching write; reading size with readInt, for
     * example, would misalign every value read after it.
     */
    protected LocalMusic(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.duration = in.readInt();
        this.size = in.readLong();
    }

    /**
     * Android finds this field by name when rebuilding a LocalMusic from a Parcel.
     */
    public static final Creator<LocalMusic> CREATOR = new Creator<LocalMusic>() {
        @Override
        public LocalMusic createFromParcel(Parcel source) {
            return new LocalMusic(source);
        }

        @Override
        public LocalMusic[] newArray(int size) {
            return new LocalMusic[size];
        }
    };
}
