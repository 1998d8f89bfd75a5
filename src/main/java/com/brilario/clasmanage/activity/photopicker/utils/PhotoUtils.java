/*
 * Scans the device's external image store for JPEG and PNG entries, newest modified first, and
 * groups them into folders keyed by parent directory path. One extra catch-all folder, stored
 * under a fixed key, receives every accepted photo. A row is skipped when its path is null, its
 * file no longer exists or it has no parent directory. The same Photo object goes into both its
 * directory's list and the catch-all list, so every list keeps the query's descending date order.
 */
package com.brilario.clasmanage.activity.photopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brilario.clasmanage.activity.photopicker.beans.Photo;
import com.brilario.clasmanage.activity.photopicker.beans.PhotoFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUtils {
    public static Map<String, PhotoFloder> getPhotos(Context context){
        Map<String, PhotoFloder> folders = new HashMap<>();

        PhotoFloder allPhotoFloder = new PhotoFloder();
        allPhotoFloder.setName("所有图片");
        allPhotoFloder.setDirPath("所有图片");
        allPhotoFloder.setPhotoList(new ArrayList<>());
        // The catch-all folder uses one string as its map key, name and path; the loop below looks
        // it up by that key, so all of them must stay identical.
        folders.put("所有图片", allPhotoFloder);
        //扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        //只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        while (mCursor.moveToNext()) {
            //获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if(path==null)continue;

            //获取该图片的父路径名
            File file = new File(path);
            // A media-store row can still point at a file that has since been deleted; such rows
            // are dropped rather than shown as broken thumbnails.
            if(!file.exists())continue;

            File parentFile=file.getParentFile();
            if(parentFile==null)continue;

            String dirPath = parentFile.getAbsolutePath();
            // The first photo seen in a directory creates its folder entry, and later photos from
            // the same directory are appended to it.
            if (folders.containsKey(dirPath)) {
                Photo photo=new Photo(path);
                folders.get(dirPath).getPhotoList().add(photo);
                folders.get("所有图片").getPhotoList().add(photo);
            } else {
                PhotoFloder photoFloder = new PhotoFloder();
                List<Photo> photoList=new ArrayList<>();
                Photo photo=new Photo(path);
                photoList.add(photo);
                photoFloder.setPhotoList(photoList);
                photoFloder.setDirPath(dirPath);
                // The display name is the last path segment, e.g.
                // "/storage/emulated/0/DCIM/Camera" gives "Camera".
                photoFloder.setName(dirPath.substring(dirPath.lastIndexOf(File.separator) + 1,dirPath.length()));
                folders.put(dirPath, photoFloder);
                folders.get("所有图片").getPhotoList().add(photo);
            }
        }
        mCursor.close();
        // With no matching images the map holds only the empty catch-all folder.
        return folders;
    }
}
