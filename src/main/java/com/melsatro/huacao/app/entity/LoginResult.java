/*
 * Holds a login response, a user and a token read by Gson, and converts it into the LoginEntity
 * shape another module uses. Only the token is parcelled. An instance rebuilt from a Parcel
 * therefore has a null user, and convertClassManage then returns null.
 */
package com.melsatro.huacao.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brilario.clasmanage.entity.LoginEntity;

public class LoginResult implements Parcelable {

    protected LoginResult(Parcel in) {
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel in) {
            return new LoginResult(in);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };

    @SerializedName("user")
    private User user;
    @SerializedName("token")
    private String token;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns null when no user is set. Otherwise it builds a LoginEntity holding a DataBean with
     * the token and a UserBean copied field by field from user. The user's campus ID goes into the
     * company_id setter, and the type is turned into text by string concatenation, so a type of 2
     * becomes "2".
     */
    public LoginEntity convertClassManage() {
        if (user == null) {
            return null;
        }
        LoginEntity loginEntity = new LoginEntity();
        LoginEntity.DataBean dataBean = new LoginEntity.DataBean();
        dataBean.setToken(token);
        LoginEntity.DataBean.UserBean userBean = new LoginEntity.DataBean.UserBean();
        userBean.setId(user.getId());
        userBean.setTenant_id(user.getTenant_id());
        userBean.setIdentity_no(user.getIdentity_no());
        userBean.setName(user.getName());
        userBean.setPhone(user.getPhone());
        userBean.setPhoto(user.getPhoto());
        userBean.setRoleId(user.getRoleId());
        userBean.setClassId(user.getClassId());
        userBean.setPark_id(user.getPark_id());
        userBean.setCompany_id(user.getCampusId());
        userBean.setType(user.getType() + "");
        userBean.setStudentInfoList(user.getStudentInfoList());
        userBean.setRoles(user.getRoles());
        dataBean.setUser(userBean);
        loginEntity.setData(dataBean);
        return loginEntity;
    }
}
