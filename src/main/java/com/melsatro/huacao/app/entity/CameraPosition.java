/*
 * Describes one camera point for a list whose rows mix areas and cameras. Gson fills it from the
 * server's JSON keys, which differ from the field names for name, code and branchId. getItemType
 * marks it as a camera row. It can be passed between screens as a Parcelable: writeToParcel and
 * the Parcel constructor must handle the same five strings in the same order.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Title:监控点位
 * Description:一个摄像头，属于一个监控区域（CameraArea）
 */
public class CameraPosition implements MultiItemEntity, Parcelable {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranch() {
        return branch;
    }

    /**
     * 点位ID
     */
    @SerializedName(value = "id")
    private String id;
    /**
     * 摄像头名称
     */
    @SerializedName(value = "cameraName")
    private String name;
    /**
     * 摄像头编号，取流时使用
     */
    @SerializedName(value = "cameraIndexCode")
    private String code;
    /**
     * 校区ID
     */
    @SerializedName(value = "branchid")
    private String branchId;
    /**
     * 校区名称
     */
    @SerializedName(value = "branch")
    private String branch;

    /**
     * Item type 1 marks a camera row, while CameraArea uses 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings, with no file descriptors.
        return 0;
    }

    /**
     * The five strings in declaration order; the Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.branchId);
        dest.writeString(this.branch);
    }

    /**
     * Lets an empty instance be built apart from the Parcel path, for example by Gson.
     */
    public CameraPosition() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; reordering either side alone
     * would put values into the wrong fields, such as the camera code into name.
     */
    protected CameraPosition(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.branchId = in.readString();
        this.branch = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel;
     * renaming it breaks unparcelling.
     */
    public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel source) {
            return new CameraPosition(source);
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };
}
