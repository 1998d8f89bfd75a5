/*
 * Holds one broadcast point as Gson reads it from JSON, with each @SerializedName key mapping a
 * JSON name onto a field. The object is a leaf row in a multi-item list. It reports item type 1,
 * where BroadcastArea reports 0. Three fields carry no @SerializedName key: isChecked, areaIndex
 * and index. Parcelling writes all sixteen fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so the two must always be changed together.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Title:广播点位信息
 * Description:广播点位信息
 */
public class Broadcast implements MultiItemEntity, Parcelable {
    public int getDevID() {
        return devID;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public String getDevIP() {
        return devIP;
    }

    public void setDevIP(String devIP) {
        this.devIP = devIP;
    }

    public String getDevTypename() {
        return devTypename;
    }

    public void setDevTypename(String devTypename) {
        this.devTypename = devTypename;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getByDevType() {
        return byDevType;
    }

    public void setByDevType(int byDevType) {
        this.byDevType = byDevType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(int musicInfo) {
        this.musicInfo = musicInfo;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getMusicFullInfo() {
        return musicFullInfo;
    }

    public void setMusicFullInfo(String musicFullInfo) {
        this.musicFullInfo = musicFullInfo;
    }

    public String getOwerServer() {
        return owerServer;
    }

    public void setOwerServer(String owerServer) {
        this.owerServer = owerServer;
    }

    public boolean isNeedShowInView() {
        return isNeedShowInView;
    }

    public void setNeedShowInView(boolean needShowInView) {
        isNeedShowInView = needShowInView;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设备ID
     */
    @SerializedName(value = "unDevID")
    private int devID;
    /**
     * 设备IP
     */
    @SerializedName(value = "unDevIP")
    private String devIP;
    /**
     * 设备型号
     */
    @SerializedName(value = "byDevTypeName")
    private String devTypename;
    /**
     * 广播点位名称
     */
    @SerializedName(value = "cpDevName")
    private String devName;
    /**
     * 设备类型
     */
    @SerializedName(value = "byDevType")
    private int byDevType;
    /**
     * 点位当前状态
     */
    @SerializedName(value = "byCurState")
    private int state;
    /**
     * 广播点位当前音量
     */
    @SerializedName(value = "byCurVol")
    private int vol;
    /**
     * 源类型
     */
    @SerializedName(value = "bySourceType")
    private int sourceType;
    /**
     * 当前播放时间
     */
    @SerializedName(value = "wMusicInfo")
    private int musicInfo;
    /**
     * 状态
     */
    @SerializedName(value = "byCurStateStr")
    private String stateStr;
    /**
     * 信息
     */
    @SerializedName(value = "musicFullInfo")
    private String musicFullInfo;
    /**
     * Gson matches the annotation value, not the field name, so this exact spelling must stay to
     * keep reading the same JSON key.
     */
    @SerializedName(value = "owerServer")
    private String owerServer;
    /**
     * 是否显示在界面上
     */
    @SerializedName(value = "isNeedShowInView")
    private boolean isNeedShowInView;
    /**
     * 是否被选中
     */
    private boolean isChecked;
    /**
     * 当前所在大区
     */
    private int areaIndex;
    /**
     * 当前自身所在集合中的索引
     */
    private int index;

    /**
     * Flips the checked flag, so false becomes true and true becomes false, while setChecked sets
     * it outright. Because isChecked is parcelled, a toggled state survives passing the object
     * through a Bundle or Intent.
     */
    public void switchCheck() {
        isChecked = !isChecked;
    }

    /**
     * The constant 1 lets a multi-item adapter tell point rows apart from area rows, which return
     * 0. The two values must stay distinct.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * No file descriptors are held, so no special contents flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor reads the same sixteen
        // values in the same order and with the same types, and any mismatch shifts every later
        // read.
        dest.writeInt(this.devID);
        dest.writeString(this.devIP);
        dest.writeString(this.devTypename);
        dest.writeString(this.devName);
        dest.writeInt(this.byDevType);
        dest.writeInt(this.state);
        dest.writeInt(this.vol);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.musicInfo);
        dest.writeString(this.stateStr);
        dest.writeString(this.musicFullInfo);
        dest.writeString(this.owerServer);
        // Each boolean travels as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isNeedShowInView ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.areaIndex);
        dest.writeInt(this.index);
    }

    /**
     * Left empty for Gson and for callers that fill the object through setters.
     */
    public Broadcast() {
    }

    /**
     * Reads back what writeToParcel wrote. It is protected, so outside code rebuilds instances
     * through CREATOR.
     */
    protected Broadcast(Parcel in) {
        this.devID = in.readInt();
        this.devIP = in.readString();
        this.devTypename = in.readString();
        this.devName = in.readString();
        this.byDevType = in.readInt();
        this.state = in.readInt();
        this.vol = in.readInt();
        this.sourceType = in.readInt();
        this.musicInfo = in.readInt();
        this.stateStr = in.readString();
        this.musicFullInfo = in.readString();
        this.owerServer = in.readString();
        this.isNeedShowInView = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.areaIndex = in.readInt();
        this.index = in.readInt();
    }

    /**
     * Required by the Parcelable contract. newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Creator<Broadcast> CREATOR = new Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel source) {
            return new Broadcast(source);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };
}
