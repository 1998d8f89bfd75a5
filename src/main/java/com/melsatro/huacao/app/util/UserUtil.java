/*
 * Keeps the signed-in user in a static field backed by a preference store, which holds the user as
 * JSON under "user" plus separate "is_login" and "token" entries. getUser loads the user from the
 * store on first use, and setUser writes both the field and the store. The update methods change
 * the in-memory user, then persist it through setUser. The field accessors catch any exception,
 * including a missing user, and fall back to "" or null.
 */
package com.melsatro.huacao.app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.entity.User;
import com.melsatro.huacao.app.entity.UserRole;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * 用户工具
 */

public class UserUtil {

    /**
     * These values are stored under "identity"; USE_TYPE_EMPTY is what getUseType returns when
     * nothing is stored there.
     */
    public static final Integer USE_TYPE_EMPTY = -1;
    public static final Integer USE_TYPE_TEACHER = 0;
    public static final Integer USE_TYPE_PARENTS = 1;

    /**
     * This is the in-memory copy, null until getUser loads it or setUser sets it.
     */
    private static User mUser;

    public static User getUser() {
        //读取内存
        if (mUser == null) {
            //读取缓存
            try {
                String json = (String) SharedPreferencesUtil.getData(App.getInstance().getApplicationContext(), "user", "");
                // If reading or parsing throws, the exception is printed and mUser stays null, so
                // the next call reads the store again.
                mUser = new Gson().fromJson(json, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //返回用户信息
        return mUser;
    }

    public static void setUser(User user) {
        mUser = user;
        //更新缓存
        SharedPreferencesUtil.saveData(App.getInstance().getApplicationContext(), "user", new Gson().toJson(user));
    }

    //获取用户id
    public static String getUserId() {
        String userId;
        try {
            // getUser() can return null; the resulting NullPointerException is caught here and the
            // id falls back to "".
            userId = getUser().getId();
        } catch (Exception e) {
            e.printStackTrace();
            userId = "";
        }
        return userId;
    }

    //获取用户账户
    public static String getAccount() {
        String account;
        try {
            account = getUser().getAccount();
        } catch (Exception e) {
            e.printStackTrace();
            account = "";
        }
        return account;
    }

    //获取用户名
    public static String getUserName() {
        String name;
        try {
            name = getUser().getName();
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    //写入用户登录标志
    public static void setUserLoginFlag() {
        //更新缓存
        SharedPreferencesUtil.saveData(App.getInstance().getApplicationContext(), "is_login", true);
    }

    //写入用户退出登录标志
    public static void setUserLogoutFlag() {
        // Logout clears the token first and then sets the flag to false, so the logged-out state
        // carries an empty token.
        setToken("");
        //更新缓存
        SharedPreferencesUtil.saveData(App.getInstance().getApplicationContext(), "is_login", false);
    }

    //获取用户登录标志
    public static boolean getUserLoginFlag() {
        return (boolean) SharedPreferencesUtil.getData(App.getInstance().getApplicationContext(), "is_login", false);
    }

    //获取用户token
    public static String getToken() {
        return (String) SharedPreferencesUtil.getData(App.getInstance().getApplicationContext(), "token", "");
    }

    //写入用户token
    public static void setToken(String token) {
        SharedPreferencesUtil.saveData(App.getInstance().getApplicationContext(), "token", token);
    }

    //获取用户头像
    public static String getPhoto() {
        String photo;
        try {
            photo = getUser().getPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            photo = "";
        }
        return photo;
    }

    public static void updateUserPhoto(String photo) {
        // This uses the field directly rather than getUser(), so the user must already be loaded
        // or set, or this line throws.
        mUser.setPhoto(photo);
        setUser(mUser);
    }

    public static boolean isHaveRole() {
        // Both getUser() calls return the same cached field once it is loaded.
        return getUser().getRoleList()!=null && !getUser().getRoleList().isEmpty();
    }

    public static ArrayList<UserRole> getRoleList() {
        ArrayList<UserRole> roles;
        try {
            roles = getUser().getRoleList();
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the string accessors, failure returns null here, the same value as a user
            // whose role list is null.
            roles = null;
        }
        return roles;
    }

    public static void setSelectedRole(UserRole selectedRole) {
        mUser.setSelectedRole(selectedRole);
        setUser(mUser);
    }

    public static UserRole getSelectedRole() {
        // If the role list is null or empty, this returns null even when a selected role is
        // stored.
        if (isHaveRole()) {
            return getUser().getSelectedRole();
        }
        return null;
    }

    public static Integer getUseType(Context context) {
        // The cast expects the stored value to be an Integer; when no value is stored, this
        // returns USE_TYPE_EMPTY (-1).
        return (Integer) SharedPreferenceUtil.get(context, "identity", USE_TYPE_EMPTY);
    }

    public static void setUseType(Context context, Integer useType) {
        SharedPreferenceUtil.put(context, "identity", useType);
    }

}
