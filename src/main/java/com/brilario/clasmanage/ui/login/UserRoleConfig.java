/*
 * Applies a login response for a role the caller passes in, and can later switch the role using
 * the cached response. setUserRole caches token, type, name and id in Config and in preferences,
 * and stores the response under UserJson. It then resolves identity and class id: role 0 uses the
 * user's own class or the first role's class, and any other role uses the first child's class.
 * switchUserRole reloads UserJson and recomputes the class id without a network call. Neither
 * method navigates, so the caller decides which screen comes next.
 */
package com.brilario.clasmanage.ui.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

/**
 * 功能描述：用户角色配置管理工具
 */
public class UserRoleConfig {

    /**
     * 保存用户数据并配置当前角色信息
     *
     * @param activity 当前设置用户角色的Activity
     * @param data     LoginEntity登录Bean
     * @param role     当前的用户角色
     */
    public static void setUserRole(Activity activity, LoginEntity data, int role) {

        /**
         * 存入用户登录信息
         */
        Config.Token = data.getData().getToken();
        Config.Type = data.getData().getUser().getType();
        Config.UserName = data.getData().getUser().getName();
        Config.UserId = data.getData().getUser().getId();

        Gson gson = new Gson();
        String json = gson.toJson(data);
        Log.i("json", "onNext");

        SharedPreferenceUtil.put(activity, "Type", data.getData().getUser().getType() + "");
        SharedPreferenceUtil.put(activity, "Token", data.getData().getToken() + "");
        // UserJson must be written here because switchUserRole reads it back later.
        SharedPreferenceUtil.put(activity, "UserJson", json);


        //老师登录
        if (role == 0) {

            Config.IDENTITY = 0;
            SharedPreferenceUtil.put(activity, "identity", Config.IDENTITY);

            // For a teacher, the user's own class id is used if set, otherwise the first role's.
            // With no roles it shows a toast and returns before ClassId is saved.
            if (data.getData().getUser().getClassId() == null) {
                if (data.getData().getUser().getRoles().size() == 0) {
                    Toast.makeText(activity, "缺少数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                Config.ClassId = data.getData().getUser().getRoles().get(0).getClassId();

            } else {
                Config.ClassId = data.getData().getUser().getClassId();
            }
            SharedPreferenceUtil.put(activity, "ClassId", Config.ClassId);

            // Unlike LoginActivity, child data is saved here while Config.IDENTITY is still 0, and
            // setChildrenData saves that 0 unchanged.
            if (data.getData().getUser().getStudentInfoList().size() > 0) {
                setChildrenData(activity, data);
            }

        } else {
            //家长登录
            Config.IDENTITY = 1;
            // IDENTITY is set to 1 before this call because setChildrenData saves the current
            // value instead of setting one. With no children, the identity changes only in memory.
            setChildrenData(activity, data);
            if (data.getData().getUser().getStudentInfoList().size() == 0) {
                Toast.makeText(activity, "孩子列表无数据", Toast.LENGTH_SHORT).show();
                return;
            }
            Config.ClassId = data.getData().getUser().getStudentInfoList().get(0).getClassId();
            SharedPreferenceUtil.put(activity, "ClassId", Config.ClassId);
        }
    }

    private static void setChildrenData(Context context, LoginEntity data) {
        if (data.getData().getUser().getStudentInfoList().size() == 0) {
            Toast.makeText(context, "孩子列表无数据", Toast.LENGTH_SHORT).show();
            return;
        }

        // Saves whatever Config.IDENTITY holds at this moment, so callers must set it first.
        SharedPreferenceUtil.put(context, "identity", Config.IDENTITY);

        Config.id = data.getData().getUser().getStudentInfoList().get(0).getId();
        Config.Student_name = data.getData().getUser().getStudentInfoList().get(0).getStudentName();
        if (data.getData().getUser().getStudentInfoList().get(0).getPhoto() != null) {
            Config.StudentPhoto = data.getData().getUser().getStudentInfoList().get(0).getPhoto();
            SharedPreferenceUtil.put(context, "StudentPhoto", Config.StudentPhoto);
        }

        SharedPreferenceUtil.put(context, "SCORE_LEVEL", data.getData().getUser().getStudentInfoList().get(0).getScore_level());
        SharedPreferenceUtil.put(context, "SCORE_LEVEL_COLOR", data.getData().getUser().getStudentInfoList().get(0).getScore_level_color());

        SharedPreferenceUtil.put(context, "StudentId", data.getData().getUser().getStudentInfoList().get(0).getId());

        SharedPreferenceUtil.put(context, "StudentName", data.getData().getUser().getStudentInfoList().get(0).getStudentName());
    }

    /**
     * 当前角色切换
     */
    public static void switchUserRole(Context context, int role) {
        // Gson returns null for an empty string. So with nothing cached, Config.IDENTITY still
        // changes, but Config.ClassId keeps its current value, and that value is then saved.
        String result = (String) SharedPreferenceUtil.get(context, "UserJson", "");
        LoginEntity data = new Gson().fromJson(result, LoginEntity.class);
        Config.IDENTITY = role;
        if (data != null) {
            if (role == 0) {
                // Falls back to the first role only when the user has no class id and at least one
                // role exists. Otherwise the user's class id is taken, even when it is null.
                if (data.getData().getUser().getClassId() == null && data.getData().getUser().getRoles().size() > 0) {
                    Config.ClassId = data.getData().getUser().getRoles().get(0).getClassId();
                } else {
                    Config.ClassId = data.getData().getUser().getClassId();
                }
            } else if (role == 1) {
                // Role 1 expects at least one child. Roles other than 0 and 1 leave ClassId
                // unchanged.
                Config.ClassId = data.getData().getUser().getStudentInfoList().get(0).getClassId();
            }
        }

        SharedPreferenceUtil.put(context, "ClassId", Config.ClassId);
        SharedPreferenceUtil.put(context, "identity", Config.IDENTITY);
    }
}
