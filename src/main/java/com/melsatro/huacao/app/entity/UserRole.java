/*
 * Holds one role the user can take, as an id and a display name read by Gson.
 */
package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Title:用户角色
 * Description:用户角色
 */
public class UserRole {
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Read-only: roleName is filled from JSON only.
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 角色ID
     */
    @SerializedName(value = "roleId")
    private String roleId;
    /**
     * 角色名称
     */
    @SerializedName(value = "roleName")
    private String roleName;
}
