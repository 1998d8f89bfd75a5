package com.brilario.clasmanage.m;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Small helpers shared by the module's screens: toasts, logs, image loading and text fields.
 */
public class M {

    /**
     * Shows msg as a short toast.
     */
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs msg under tag; any object is written through String.valueOf, so null prints "null".
     */
    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Loads url (a web address or a local path) into view.
     */
    public static void Glide(String url, ImageView view, Context context) {
        com.bumptech.glide.Glide.with(context).load(url).into(view);
    }

    /**
     * The field's text without leading and trailing blanks.
     */
    public static String getEditTextString(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean getEditTextStringIsEmpty(EditText editText) {
        return getEditTextString(editText).length() == 0;
    }

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Height in pixels of the system navigation bar, or 0 when the system declares none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Path of the media store's thumbnail for the video with id videoId, or null when it has none.
     */
    public static String getThumbnailPathForLocalFile(Activity activity, long videoId) {
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA},
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                    new String[]{String.valueOf(videoId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
