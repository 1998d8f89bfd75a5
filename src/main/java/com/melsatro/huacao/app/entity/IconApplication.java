/*
 * Describes an app icon entry (identity, function ID, name, logo, label, type, content) read from
 * JSON, plus an isAdd flag with no @SerializedName key. isAdd(List) derives that flag by looking
 * for this entry's fnId in another list. The flag is parcelled with the seven strings, so it
 * survives transfer between components.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Title:图标应用信息
 * Description:图标应用信息
 */
public class IconApplication implements Parcelable {
    public String getAppIdentity() {
        return appIdentity;
    }

    public void setAppIdentity(String appIdentity) {
        this.appIdentity = appIdentity;
    }

    public String getFnId() {
        return fnId;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets isAdd to false if the list is null or if any entry has an equal fnId, stopping at the
     * first match, and sets it to true otherwise. For example, with fnId "a" and a list holding
     * "b" then "a", the loop matches at index 1 and sets false. An empty list sets true.
     */
    public void isAdd(List<IconApplication> iconList) {
        if (iconList != null) {
            for (int i = 0; i < iconList.size(); i++) {
                if (iconList.get(i).fnId.equals(fnId)) {
                    setAdd(false);
                    return;
                }
            }
            setAdd(true);
        } else {
            setAdd(false);
        }
    }

    /**
     * Overloads isAdd(List), but only reads the flag that the other method computes or setAdd
     * sets.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @SerializedName(value = "appIdentity")
    private String appIdentity;
    @SerializedName(value = "fnId")
    private String fnId;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "logo")
    private String logo;
    @SerializedName(value = "label")
    private String label;
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "content")
    private String content;
    private boolean isAdd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven strings and then the flag as a byte, 1 or 0, in the order the Parcel
        // constructor reads them.
        dest.writeString(this.appIdentity);
        dest.writeString(this.fnId);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.label);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    public IconApplication() {
    }

    protected IconApplication(Parcel in) {
        this.appIdentity = in.readString();
        this.fnId = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.label = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.isAdd = in.readByte() != 0;
    }

    public static final Creator<IconApplication> CREATOR = new Creator<IconApplication>() {
        @Override
        public IconApplication createFromParcel(Parcel source) {
            return new IconApplication(source);
        }

        @Override
        public IconApplication[] newArray(int size) {
            return new IconApplication[size];
        }
    };
}
