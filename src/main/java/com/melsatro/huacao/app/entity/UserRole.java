package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Title:用户角色
 * Description:用户角色
 */
public class UserRole {
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 角色名称
     */
    @SerializedName(value = "roleName")
    private String roleName;
}
