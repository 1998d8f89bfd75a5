/*
 * Callbacks that deliver the picked photo paths and, after cropping, the paths of the cropped
 * copies.
 */
package com.brilario.clasmanage.activity.photopicker.provider;

import java.util.List;

public interface OnPickPhotoListener {

    /**
     * 返回选择的图片列表
     */
    void onPhotosSelected(List<String> photos);

    /**
     * 返回裁剪选择后的图片，如果不是裁剪不进这个回调，裁剪返回的是裁剪后的图片地址列表
     */
    void onPhotoReseized(List<String> photos);
}
