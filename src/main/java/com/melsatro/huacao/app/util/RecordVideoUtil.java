package com.melsatro.huacao.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatro.huacao.app.entity.CameraPosition;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Cameras watched recently, newest first, kept in the settings store.
 */
public class RecordVideoUtil {

    private static final String KEY = "record_video";
    private static final int MAX_SIZE = 20;

    /**
     * Puts the camera first; an earlier entry with its id is removed, and the list keeps the 20
     * newest.
     */
    public static void addRecordVideo(Context context, CameraPosition cameraPosition) {
        LinkedList<CameraPosition> list = getRecordVideo(context);
        Iterator<CameraPosition> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getId(), cameraPosition.getId())) {
                iterator.remove();
            }
        }
        list.addFirst(cameraPosition);
        while (list.size() > MAX_SIZE) {
            list.removeLast();
        }
        SharedPreferencesUtil.saveData(context, KEY, new Gson().toJson(list));
    }

    /**
     * Never null; empty before the first camera is recorded.
     */
    public static LinkedList<CameraPosition> getRecordVideo(Context context) {
        String json = (String) SharedPreferencesUtil.getData(context, KEY, "");
        LinkedList<CameraPosition> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<LinkedList<CameraPosition>>() {
            }.getType());
        }
        return list == null ? new LinkedList<CameraPosition>() : list;
    }
}
