package com.melsatro.huacao.app.util;

import android.content.Context;

import com.brilario.clasmanage.utils.SharedPreferenceUtil;

/**
 * The shell's settings. They live in the same store as the class-management module's
 * SharedPreferenceUtil, so both parts read one another's values.
 */
public class SharedPreferencesUtil {

    /**
     * The value under key, read as the type of defaultObject, or defaultObject when absent.
     */
    public static Object getData(Context context, String key, Object defaultObject) {
        return SharedPreferenceUtil.get(context, key, defaultObject);
    }

    /**
     * Stores the value with its own type (String, Integer, Boolean, Float, Long).
     */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferenceUtil.put(context, key, data);
    }
}
