/*
 * Groups camera positions under an area name for the top tier of an expandable list, filled by
 * Gson from campusName and camera. Unlike the broadcast types, it parcels the list with writeList
 * and readList, which tag each element with its type instead of using a typed CREATOR.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Title:监控区域
 * Description:监控区域
 */
public class CameraArea extends AbstractExpandableItem<CameraPosition> implements MultiItemEntity, Parcelable {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CameraPosition> getCameraList() {
        return cameraList;
    }

    public void setCameraList(ArrayList<CameraPosition> cameraList) {
        this.cameraList = cameraList;
    }

    @SerializedName(value = "campusName")
    private String name;
    @SerializedName(value = "camera")
    private ArrayList<CameraPosition> cameraList;

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    protected CameraArea(Parcel in) {
        this.name = in.readString();
        // readList appends into the list it is given, so an empty list must exist first. As a
        // result, a null list written as -1 comes back as an empty list, not null. The class
        // loader lets readList resolve the element class while unmarshalling.
        this.cameraList = new ArrayList<CameraPosition>();
        in.readList(this.cameraList, CameraPosition.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeList(this.cameraList);
    }

    public CameraArea() {
    }

    public static final Parcelable.Creator<CameraArea> CREATOR = new Parcelable.Creator<CameraArea>() {
        @Override
        public CameraArea createFromParcel(Parcel source) {
            return new CameraArea(source);
        }

        @Override
        public CameraArea[] newArray(int size) {
            return new CameraArea[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
