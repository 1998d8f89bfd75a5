/*
 * Describes one music file: an ID string, a file name, a duration, a file type and two directory
 * and music indices, mapped from JSON by Gson. Parcelling writes the two strings first and then
 * the four ints, and the Parcel constructor reads them in that order. The order does not depend on
 * how the getters are arranged.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Title:广播音乐信息
 * Description:广播音乐信息
 */
public class BroadcastMusic implements Parcelable {
    public String getServerMusicID() {
        return serverMusicID;
    }

    public void setServerMusicID(String serverMusicID) {
        this.serverMusicID = serverMusicID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServerDirIndex() {
        return serverDirIndex;
    }

    public void setServerDirIndex(int serverDirIndex) {
        this.serverDirIndex = serverDirIndex;
    }

    public int getServerMusicIndex() {
        return serverMusicIndex;
    }

    public void setServerMusicIndex(int serverMusicIndex) {
        this.serverMusicIndex = serverMusicIndex;
    }

    /**
     * Every JSON key is given explicitly, so the Java names name, duration and type can differ
     * from the JSON keys without breaking deserialisation.
     */
    @SerializedName(value = "serverMusicID")
    private String serverMusicID;
    @SerializedName(value = "cpFileName")
    private String name;
    @SerializedName(value = "wFileTime")
    private int duration;
    @SerializedName(value = "byFileType")
    private int type;
    @SerializedName(value = "serverDirIndex")
    private int serverDirIndex;
    @SerializedName(value = "serverMusicIndex")
    private int serverMusicIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are written in a fixed order that the Parcel constructor mirrors.
        // Adding a field in one place but not the other misaligns every read after it.
        dest.writeString(this.serverMusicID);
        dest.writeString(this.name);
        dest.writeInt(this.duration);
        dest.writeInt(this.type);
        dest.writeInt(this.serverDirIndex);
        dest.writeInt(this.serverMusicIndex);
    }

    public BroadcastMusic() {
    }

    protected BroadcastMusic(Parcel in) {
        this.serverMusicID = in.readString();
        this.name = in.readString();
        this.duration = in.readInt();
        this.type = in.readInt();
        this.serverDirIndex = in.readInt();
        this.serverMusicIndex = in.readInt();
    }

    /**
     * Lets typed-list readers, such as BroadcastMusicList's createTypedArrayList, rebuild each
     * element.
     */
    public static final Creator<BroadcastMusic> CREATOR = new Creator<BroadcastMusic>() {
        @Override
        public BroadcastMusic createFromParcel(Parcel source) {
            return new BroadcastMusic(source);
        }

        @Override
        public BroadcastMusic[] newArray(int size) {
            return new BroadcastMusic[size];
        }
    };
}
