/*
 * Represents one safety warning read by Gson from JSON: ID, camera name, branch, formatted time,
 * event status, user ID, branch ID, name, check name and camera index code. It also holds an
 * mStatusType field with no JSON key. Three static int constants, 0, 1 and 2, are exposed both
 * directly and through static getters. Parcelling covers all eleven instance fields as nine
 * strings and two ints, in an order that the writer and the Parcel constructor share.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Title:安全预警
 * Description:安全预警
 */
public class SafetyWarning implements Parcelable {
    /**
     * These static getters just return the constants below. They give no access to any instance's
     * mStatusType.
     */
    public static int getToProcessedGuards() {
        return TO_PROCESSED_GUARDS;
    }

    public static int getToProcessedLead() {
        return TO_PROCESSED_LEAD;
    }

    public static int getSELECT() {
        return SELECT;
    }

    public int getmStatusType() {
        return mStatusType;
    }

    public void setmStatusType(int mStatusType) {
        this.mStatusType = mStatusType;
    }

    /*
     * Title:待处理列表中预警种类
     * Description:待处理列表中预警种类 0：园长待处理（已被保安登记） 1：保安待处理
     */
    public static final int TO_PROCESSED_GUARDS = 0;
    /**
     * TO_PROCESSED_LEAD and SELECT are 1 and 2. Together with TO_PROCESSED_GUARDS, the three
     * values are distinct, so branches that compare against them cannot overlap.
     */
    public static final int TO_PROCESSED_LEAD = 1;
    public static final int SELECT = 2;

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHappenStatus() {
        return happenStatus;
    }

    public void setHappenStatus(int happenStatus) {
        this.happenStatus = happenStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    /**
     * Several Java names differ from their JSON keys: area reads cameraName, position reads
     * branch, time reads format_time and happenStatus reads eventStatus. Match fields to JSON by
     * the annotation, not by the name.
     */
    @SerializedName(value = "id")
    private String id;
    /**
     * 报警地点
     */
    @SerializedName(value = "cameraName")
    private String area;
    /**
     * 报警点位
     */
    @SerializedName(value = "branch")
    private String position;
    /**
     * 报警发生时间
     */
    @SerializedName(value = "format_time")
    private String time;
    /**
     * 处理状态
     */
    @SerializedName(value = "eventStatus")
    private int happenStatus;
    /**
     * The userid and branchid keys are lower case while the fields are camel case, and the
     * annotation bridges the difference.
     */
    @SerializedName(value = "userid")
    private String userId;
    @SerializedName(value = "branchid")
    private String branchid;
    @SerializedName(value = "name")
    private String name;
    /**
     * The leader who checked a reported warning.
     */
    @SerializedName(value = "checkName")
    private String checkName;
    @SerializedName(value = "cameraIndexCode")
    private String cameraIndexCode;
    /**
     * 当前报警种类
     */
    private int mStatusType;

    /**
     * An empty constructor, used by Gson and by code that fills the fields through setters.
     */
    public SafetyWarning() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel order differs from the declaration order: branchid is written after
     * cameraIndexCode, then mStatusType and checkName. The Parcel constructor follows this order,
     * not the field order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.area);
        dest.writeString(this.position);
        dest.writeString(this.time);
        dest.writeInt(this.happenStatus);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.cameraIndexCode);
        dest.writeString(this.branchid);
        dest.writeInt(this.mStatusType);
        dest.writeString(this.checkName);
    }

    /**
     * Mirrors writeToParcel exactly. The ints happenStatus and mStatusType sit at positions five
     * and ten, and the strings fill the rest (checkName last).
     */
    protected SafetyWarning(Parcel in) {
        this.id = in.readString();
        this.area = in.readString();
        this.position = in.readString();
        this.time = in.readString();
        this.happenStatus = in.readInt();
        this.userId = in.readString();
        this.name = in.readString();
        this.cameraIndexCode = in.readString();
        this.branchid = in.readString();
        this.mStatusType = in.readInt();
        this.checkName = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<SafetyWarning> CREATOR = new Creator<SafetyWarning>() {
        @Override
        public SafetyWarning createFromParcel(Parcel source) {
            return new SafetyWarning(source);
        }

        @Override
        public SafetyWarning[] newArray(int size) {
            return new SafetyWarning[size];
        }
    };
}
