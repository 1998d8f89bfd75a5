/*
 * Contract for starting single or multiple photo picks, setting the crop ratio and output size,
 * and cropping a list of paths one by one. The host must forward its activity results to
 * onActivityResult.
 */
package com.brilario.clasmanage.activity.photopicker.provider;

import android.content.Intent;

import java.util.List;

public interface PickPhotoAction {

    void pickPhoto(int max, int allSize, OnPickPhotoListener listener);

    void pickPhotos(int max, int allSize ,OnPickPhotoListener listener);

    /**
     * 设置裁剪的宽高比例。
     * 可以配合setCropTargetSize来确定目标裁剪后的最大位图大小
     */
    void setCropProportion(int wScale, int hScale);

    /**
     * 设置裁剪后输出图片的宽高
     */
    void setCropTargetSize(int maxW,int maxH);

    /**
     * 自由裁剪
     */
    void setCropFree();

    void reseizePhotos(List<String> photos,OnPickPhotoListener listener);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
