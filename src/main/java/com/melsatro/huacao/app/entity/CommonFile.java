/*
 * Wraps a single path string that Gson reads from the filename key and that is parcelled as that
 * one string.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 功能：移动终端 上传文件带回的地址信息
 */
public class CommonFile implements Parcelable {

    @SerializedName("filename")
    private String filePath;//文件路径

    /**
     * This protected Parcel constructor is the only constructor declared. It reads the single
     * string that writeToParcel writes.
     */
    protected CommonFile(Parcel in) {
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonFile> CREATOR = new Creator<CommonFile>() {
        @Override
        public CommonFile createFromParcel(Parcel in) {
            return new CommonFile(in);
        }

        @Override
        public CommonFile[] newArray(int size) {
            return new CommonFile[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
