package com.brilario.clasmanage.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilario.clasmanage.m.M;

/**
 * The same helpers as {@link M}, under the name a few screens use; each call goes to M.
 */
public class AppUtils {

    public static void toast(Context context, String msg) {
        M.toast(context, msg);
    }

    public static void log(String tag, Object msg) {
        M.log(tag, msg);
    }

    public static void Glide(String url, ImageView view, Context context) {
        M.Glide(url, view, context);
    }

    public static String getEditTextString(EditText editText) {
        return M.getEditTextString(editText);
    }

    public static int getNavigationBarHeight(Activity activity) {
        return M.getNavigationBarHeight(activity);
    }
}
