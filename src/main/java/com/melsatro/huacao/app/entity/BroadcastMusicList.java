/*
 * Pairs a directory name with the music files listed under it, as Gson reads them from pbyDirName
 * and musicInfoArray. It parcels the name and then the list, rebuilding each element through
 * BroadcastMusic.CREATOR.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Title:广播音乐列表
 * Description:广播音乐列表
 */
public class BroadcastMusicList implements Parcelable {
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<BroadcastMusic> getMusicList() {
        return musicList;
    }

    public void setMusicList(ArrayList<BroadcastMusic> musicList) {
        this.musicList = musicList;
    }

    @SerializedName(value = "pbyDirName")
    private String typeName;
    @SerializedName(value = "musicInfoArray")
    private ArrayList<BroadcastMusic> musicList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        // writeTypedList records the element count before the elements. A null list becomes -1 and
        // reads back as null, while an empty list reads back as empty.
        dest.writeTypedList(this.musicList);
    }

    public BroadcastMusicList() {
    }

    protected BroadcastMusicList(Parcel in) {
        this.typeName = in.readString();
        this.musicList = in.createTypedArrayList(BroadcastMusic.CREATOR);
    }

    public static final Creator<BroadcastMusicList> CREATOR = new Creator<BroadcastMusicList>() {
        @Override
        public BroadcastMusicList createFromParcel(Parcel source) {
            return new BroadcastMusicList(source);
        }

        @Override
        public BroadcastMusicList[] newArray(int size) {
            return new BroadcastMusicList[size];
        }
    };
}
