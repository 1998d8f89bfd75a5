/*
 * Groups broadcast points under one named area with an ID. It forms the top row of an expandable
 * list (level 0, item type 0) whose child rows are Broadcast. Gson fills name, campusId and
 * positionList from the keys shown, while isCheckedAll and index have no annotated key. Parcelling
 * writes the five declared fields in order, with the point list sent as a typed list and rebuilt
 * through Broadcast.CREATOR.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Title:广播分区信息
 * Description:广播分区信息
 */
public class BroadcastArea extends AbstractExpandableItem<Broadcast> implements MultiItemEntity, Parcelable {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCampusId() {
        return campusId;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public ArrayList<Broadcast> getPositionList() {
        return positionList;
    }

    public void setPositionList(ArrayList<Broadcast> positionList) {
        this.positionList = positionList;
    }

    public boolean isCheckedAll() {
        return isCheckedAll;
    }

    public void setCheckedAll(boolean checkedAll) {
        isCheckedAll = checkedAll;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 大区名
     */
    @SerializedName(value = "campusName")
    private String name;
    /**
     * 大区ID
     */
    @SerializedName(value = "campusId")
    private int campusId;
    /**
     * 广播点位集合
     */
    @SerializedName(value = "device")
    private ArrayList<Broadcast> positionList;
    /**
     * 是否被全选
     */
    private boolean isCheckedAll;
    /**
     * 当前自身所在集合中的索引
     */
    private int index;

    /**
     * Level 0 marks the top tier of the expandable tree, and item type 0 differs from Broadcast's
     * 1.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.campusId);
        // writeTypedList writes the count and then each Broadcast through its own writeToParcel. A
        // null list is written as -1, and createTypedArrayList reads that back as null. Only the
        // fields declared here are written, so whatever the base class holds, such as its
        // sub-items, is not carried.
        dest.writeTypedList(this.positionList);
        dest.writeByte(this.isCheckedAll ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
    }

    public BroadcastArea() {
    }

    protected BroadcastArea(Parcel in) {
        this.name = in.readString();
        this.campusId = in.readInt();
        this.positionList = in.createTypedArrayList(Broadcast.CREATOR);
        this.isCheckedAll = in.readByte() != 0;
        this.index = in.readInt();
    }

    public static final Creator<BroadcastArea> CREATOR = new Creator<BroadcastArea>() {
        @Override
        public BroadcastArea createFromParcel(Parcel source) {
            return new BroadcastArea(source);
        }

        @Override
        public BroadcastArea[] newArray(int size) {
            return new BroadcastArea[size];
        }
    };
}
