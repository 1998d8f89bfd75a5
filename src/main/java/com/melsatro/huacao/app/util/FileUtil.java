package com.melsatro.huacao.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.melsatro.huacao.app.R;

import java.io.File;
import java.util.Locale;

/**
 * File name helpers and opening a file in another app.
 */
public class FileUtil {

    /**
     * The part after the last "/", e.g. "a/b/song.mp3" gives "song.mp3".
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The name without its last extension, e.g. "song.mp3" gives "song"; a name without a dot is
     * returned whole.
     */
    public static String getFileNameWithoutExt(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Offers the file to the apps that view its type, through this app's FileProvider
     * ("<package>.fileprovider"). A toast says so when no app can open it.
     */
    public static void openFile(Context context, File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(intent, file.getName()));
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(R.string.no_app_open_file);
        }
    }
}
