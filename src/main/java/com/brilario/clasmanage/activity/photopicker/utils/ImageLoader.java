package com.brilario.clasmanage.activity.photopicker.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.clasmanage.R;

import java.io.File;

/**
 * Loads local pictures into the picker grid, scaled down to the cell size (Glide does the
 * decoding, caching and recycling).
 */
public class ImageLoader {
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the picture at path in imageView, cropped to width x height pixels.
     */
    public void display(String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .placeholder(R.mipmap.pp_ic_photo_loading);
        Glide.with(imageView)
                .load(new File(path))
                .apply(options)
                .into(imageView);
    }
}
