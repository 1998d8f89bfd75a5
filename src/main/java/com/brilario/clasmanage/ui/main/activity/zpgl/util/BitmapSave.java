/*
 * Writes a bitmap as a full-quality JPEG to one fixed file, suoluetu/suoluetu.jpg under the
 * external storage root, replacing whatever an earlier call wrote there. The static SUOLUETU path
 * names that same file, so other code can read back what saveBitmap stored.
 */
package com.brilario.clasmanage.ui.main.activity.zpgl.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brilario.clasmanage.view.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSave {

    /**
     * Built once when the class loads, from the same root and names that saveBitmap uses.
     */
    public static String SUOLUETU = Environment.getExternalStorageDirectory().getAbsolutePath() + "/suoluetu/suoluetu.jpg";

    /**
     * 将bitmap保存到sd卡中
     * 在manifests文件中添加读写卡的权限
     * Returns whether the file was written.
     */
    public boolean saveBitmap(Bitmap bmp) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File imageFileFolder = new File(root, "suoluetu");
        if (!imageFileFolder.exists()) { //如果目录不存在
            imageFileFolder.mkdirs(); //创建目录
        }
        File file = new File(imageFileFolder, "suoluetu.jpg");
        DebugLog.e("root==6==" + root);
        DebugLog.e("file==6==" + file.getAbsolutePath());
        // The file is written only while external storage is mounted. Otherwise the call returns
        // false without writing anything.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 保存图片在sd卡
            String imgFile = file.getAbsolutePath();
            try {
                File imageFile = new File(imgFile);
                if (!imageFile.exists()) {
                    imageFile.getParentFile().mkdirs();
                    imageFile.createNewFile();
                }

                // Opening the stream truncates an existing file, so each successful call replaces
                // the previous image.
                FileOutputStream fOut = new FileOutputStream(imageFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                fOut.flush();
                fOut.close();
                return true;
            } catch (IOException e) {
                // Any IOException from creating or writing the file is only logged, and control
                // falls through to return false.
                DebugLog.e("saveBitmap error==" + e);
            }

        }
        return false;
    }
}
