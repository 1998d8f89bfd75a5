/*
 * Holds the signed-in user as the login response gives it. The same object is saved locally as
 * JSON, with each key equal to its field name. Besides profile data it carries identifiers for
 * tenant, park, campus and class, the user type, roles for class management and for the app
 * itself, the currently selected role, push tags and a safety role. Most fields have a getter and
 * setter. account, roleList and safetyRole have only getters, so they are set only through Gson.
 */
package com.melsatro.huacao.app.entity;

import com.brilario.clasmanage.entity.LoginEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Title:用户信息
 * Description:登录返回的用户信息，本地以 JSON 保存（键与 getter 同名）
 */
public class User {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * No setter: the account is only filled from JSON.
     */
    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Accessor names keep the field's underscore spelling, matching the JSON key tenant_id.
     */
    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getIdentity_no() {
        return identity_no;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Park identifier, kept separate from campusId; both are stored as given by the server.
     */
    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public String getCampusId() {
        return campusId;
    }

    public void setCampusId(String campusId) {
        this.campusId = campusId;
    }

    /**
     * Stored as an int, so callers compare numerically: 4 means a parent, and any value below 4
     * means staff.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Element types are the class-management module's login beans, so this list shares that
     * module's JSON shape for students.
     */
    public List<LoginEntity.DataBean.UserBean.StudentInfoListBean> getStudentInfoList() {
        return studentInfoList;
    }

    public void setStudentInfoList(List<LoginEntity.DataBean.UserBean.StudentInfoListBean> studentInfoList) {
        this.studentInfoList = studentInfoList;
    }

    /**
     * Class-management roles, kept apart from roleList, which holds this app's own UserRole
     * entries.
     */
    public List<LoginEntity.DataBean.UserBean.RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<LoginEntity.DataBean.UserBean.RolesBean> roles) {
        this.roles = roles;
    }

    /**
     * A Set, so repeated tags from JSON collapse to one.
     */
    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    /**
     * No setter: the list comes only from JSON, and this returns the list itself, which may be
     * null.
     */
    public ArrayList<UserRole> getRoleList() {
        return roleList;
    }

    /**
     * Settable apart from roleList, so the chosen role survives in the saved JSON between
     * launches.
     */
    public UserRole getSelectedRole() {
        return selectedRole;
    }

    public void setSelectedRole(UserRole selectedRole) {
        this.selectedRole = selectedRole;
    }

    /**
     * A String, so callers compare text such as "1" or "3" rather than numbers; it may be null
     * when the key is absent.
     */
    public String getSafetyRole() {
        return safetyRole;
    }

    /**
     * 用户ID
     */
    @SerializedName(value = "id")
    private String id;
    /**
     * 账号
     */
    @SerializedName(value = "account")
    private String account;
    /**
     * 密码（本地保存，用于登录页回填）
     */
    @SerializedName(value = "password")
    private String password;
    /**
     * 姓名
     */
    @SerializedName(value = "name")
    private String name;
    /**
     * 手机号
     */
    @SerializedName(value = "phone")
    private String phone;
    /**
     * 头像
     */
    @SerializedName(value = "photo")
    private String photo;
    /**
     * 租户ID
     */
    @SerializedName(value = "tenant_id")
    private String tenant_id;
    /**
     * 身份证号
     */
    @SerializedName(value = "identity_no")
    private String identity_no;
    /**
     * 角色ID
     */
    @SerializedName(value = "roleId")
    private String roleId;
    /**
     * 班级ID
     */
    @SerializedName(value = "classId")
    private String classId;
    /**
     * 园区ID
     */
    @SerializedName(value = "park_id")
    private String park_id;
    /**
     * 校区ID
     */
    @SerializedName(value = "campusId")
    private String campusId;
    /**
     * 用户类型：4 家长，小于4 教职工
     */
    @SerializedName(value = "type")
    private int type;
    /**
     * 孩子列表
     */
    @SerializedName(value = "studentInfoList")
    private List<LoginEntity.DataBean.UserBean.StudentInfoListBean> studentInfoList;
    /**
     * 班级管理角色
     */
    @SerializedName(value = "roles")
    private List<LoginEntity.DataBean.UserBean.RolesBean> roles;
    /**
     * 推送标签
     */
    @SerializedName(value = "tags")
    private Set<String> tags;
    /**
     * 角色列表
     */
    @SerializedName(value = "roleList")
    private ArrayList<UserRole> roleList;
    /**
     * 当前选择的角色
     */
    @SerializedName(value = "selectedRole")
    private UserRole selectedRole;
    /**
     * 安全角色：1、3 处理预警，2 查看
     */
    @SerializedName(value = "safetyRole")
    private String safetyRole;
}
