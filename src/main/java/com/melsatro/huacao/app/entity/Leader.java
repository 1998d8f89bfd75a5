/*
 * Holds a senior safety contact that warnings are reported to, read from the server's name, duty
 * and phone keys.
 */
package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Title:安全上级领导
 * Description:预警上报的对象
 */
public class Leader {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Read-only here: duty has no setter and is only filled from JSON.
     */
    public String getDuty() {
        return duty;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 姓名
     */
    @SerializedName(value = "name")
    private String name;
    /**
     * 职务
     */
    @SerializedName(value = "duty")
    private String duty;
    /**
     * 电话
     */
    @SerializedName(value = "phone")
    private String phone;
}
