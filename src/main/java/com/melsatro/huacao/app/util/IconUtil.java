package com.melsatro.huacao.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.network.download.DownloadListener;
import com.brilario.clasmanage.network.download.DownloadUtil;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.main.activity.KqglActivity;
import com.brilario.clasmanage.ui.main.activity.RyglActivity;
import com.brilario.clasmanage.ui.main.activity.XscjActivity;
import com.brilario.clasmanage.ui.main.activity.ZpglActivity;
import com.brilario.clasmanage.ui.xspj.PjfxActivity;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.activity.BroadcastActivity;
import com.melsatro.huacao.app.activity.NoticeActivity;
import com.melsatro.huacao.app.activity.OfficeReaderActivity;
import com.melsatro.huacao.app.activity.SafeCampusActivity;
import com.melsatro.huacao.app.activity.WebViewActivity;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.entity.IconApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application tiles: the user's whole list as the server last sent it, the ones shown on home
 * (an id list in the user's order, at most 7 by default), and where a tap on a tile leads.
 */
public class IconUtil {

    /**
     * appIdentity values of the tiles that open a screen of the app.
     */
    public static final String APP_SAFE_CAMPUS = "safe_campus";
    public static final String APP_BROADCAST = "broadcast";
    public static final String APP_NOTICE = "notice";
    public static final String APP_OFFICE_READER = "office_reader";
    public static final String APP_CLASS_MANAGE = "class_manage";
    public static final String APP_WORKS = "works";
    public static final String APP_HONOURS = "honours";
    public static final String APP_CLASS_SCORES = "class_scores";
    public static final String APP_ATTENDANCE = "attendance";
    public static final String APP_EVALUATION = "evaluation";

    private static final int DEFAULT_SHOW_COUNT = 7;
    private static final String KEY_ALL = "icon_all_list";
    private static final String KEY_SHOW_IDS = "icon_show_id_list";
    private static final String KEY_NO_SHOW = "icon_no_show_list";

    public static void cacheData(Context context, List<IconApplication> list) {
        SharedPreferencesUtil.saveData(context, KEY_ALL, new Gson().toJson(list == null ? new ArrayList<IconApplication>() : list));
    }

    /**
     * Every tile last cached, in the server's order; empty, never null, before the first cache.
     */
    public static List<IconApplication> getAllList(Context context) {
        String json = (String) SharedPreferencesUtil.getData(context, KEY_ALL, "");
        List<IconApplication> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<IconApplication>>() {
            }.getType());
        }
        return list == null ? new ArrayList<IconApplication>() : list;
    }

    /**
     * The home tiles: none when the user emptied them, the saved ids in their order (tiles no
     * longer in the whole list are left out), or the first 7 tiles when nothing was saved.
     */
    public static List<IconApplication> getShowIconList(Context context) {
        List<IconApplication> all = getAllList(context);
        List<IconApplication> show = new ArrayList<>();
        if ((boolean) SharedPreferencesUtil.getData(context, KEY_NO_SHOW, false)) {
            return show;
        }
        String json = (String) SharedPreferencesUtil.getData(context, KEY_SHOW_IDS, "");
        if (TextUtils.isEmpty(json)) {
            show.addAll(all.subList(0, Math.min(DEFAULT_SHOW_COUNT, all.size())));
            return show;
        }
        List<String> ids = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        for (String id : ids) {
            for (IconApplication application : all) {
                if (TextUtils.equals(id, application.getFnId())) {
                    show.add(application);
                    break;
                }
            }
        }
        return show;
    }

    public static void setShowIdList(Context context, List<String> ids) {
        SharedPreferencesUtil.saveData(context, KEY_SHOW_IDS, new Gson().toJson(ids));
    }

    public static void setNoShowList(Context context, boolean noShow) {
        SharedPreferencesUtil.saveData(context, KEY_NO_SHOW, noShow);
    }

    /**
     * Opens the tile's screen by its appIdentity. The office reader opens the file whose path or
     * URL is in content; a tile of another identity with a content URL opens that page in
     * WebViewActivity; anything else says the function is not available yet.
     */
    public static void route(Activity activity, IconApplication application) {
        String identity = application.getAppIdentity() == null ? "" : application.getAppIdentity();
        Intent intent;
        switch (identity) {
            case APP_SAFE_CAMPUS:
                intent = new Intent(activity, SafeCampusActivity.class);
                break;
            case APP_BROADCAST:
                intent = new Intent(activity, BroadcastActivity.class);
                break;
            case APP_NOTICE:
                intent = new Intent(activity, NoticeActivity.class);
                break;
            case APP_OFFICE_READER:
                // The reader needs a file: content holds its path, or its URL on the server.
                if (TextUtils.isEmpty(application.getContent())) {
                    ToastUtil.showShort(R.string.alert_developing);
                    return;
                }
                openOfficeFile(activity, application);
                return;
            case APP_CLASS_MANAGE:
                intent = classManageIntent(activity, MainActivity.class);
                break;
            case APP_WORKS:
                intent = classManageIntent(activity, ZpglActivity.class);
                break;
            case APP_HONOURS:
                intent = classManageIntent(activity, RyglActivity.class);
                break;
            case APP_CLASS_SCORES:
                intent = classManageIntent(activity, XscjActivity.class);
                break;
            case APP_ATTENDANCE:
                intent = classManageIntent(activity, KqglActivity.class);
                break;
            case APP_EVALUATION:
                intent = classManageIntent(activity, PjfxActivity.class);
                break;
            default:
                if (TextUtils.isEmpty(application.getContent())) {
                    ToastUtil.showShort(R.string.alert_developing);
                    return;
                }
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("key", application.getContent());
                intent.putExtra("name", application.getName());
                break;
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the office reader on the tile's file; a file on the server is fetched into the temp
     * folder first.
     */
    private static void openOfficeFile(final Activity activity, final IconApplication application) {
        String content = application.getContent();
        if (!content.startsWith("http")) {
            startOfficeReader(activity, content, application.getName());
            return;
        }
        File target = new File(StorageUtils.getTempDir(activity), FileUtil.getFileNameFromUrl(content));
        DownloadUtil.download(APIConstants.SERVER_RELEASE, content, target.getPath(), new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(final String localPath) {
                activity.runOnUiThread(() -> startOfficeReader(activity, localPath, application.getName()));
            }

            @Override
            public void onFail(final String errorInfo) {
                activity.runOnUiThread(() -> ToastUtil.showShort(errorInfo));
            }
        });
    }

    private static void startOfficeReader(Activity activity, String path, String name) {
        Intent intent = new Intent(activity, OfficeReaderActivity.class);
        intent.putExtra("key", path);
        intent.putExtra(OfficeReaderActivity.KEY_SHARED_NAME, name);
        activity.startActivity(intent);
    }

    /**
     * A class-management screen. The login fills the module's Config; after a process restart it
     * is empty, so the token and class the login stored are read back first.
     */
    private static Intent classManageIntent(Activity activity, Class<?> screen) {
        if (TextUtils.isEmpty(Config.Token)) {
            Config.Token = (String) SharedPreferenceUtil.get(activity, "Token", "");
        }
        if (TextUtils.isEmpty(Config.ClassId)) {
            Config.ClassId = (String) SharedPreferenceUtil.get(activity, "ClassId", "");
        }
        return new Intent(activity, screen);
    }
}
