/*
 * Starts PhotoPickerActivity for picking and the com.android.camera.action.CROP activity for
 * cropping, and turns their results into callbacks on the most recently passed listener. The host
 * Activity must forward onActivityResult here, and two request codes tell the flows apart.
 * Cropping runs as a queue: reseizePhotos loads the paths and crops the first file that exists.
 * Each crop result is copied out of a shared cache file to a new file before the next existing
 * path is cropped. Once the queue is empty, onPhotoReseized receives the collected paths.
 */
package com.brilario.clasmanage.activity.photopicker.provider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.activity.photopicker.PhotoPickerActivity;
import com.brilario.clasmanage.base.Constants;
import com.brilario.clasmanage.utils.BFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PickPhotoManager implements PickPhotoAction{

    /**
     * Request codes checked in onActivityResult to tell a pick result from a crop result.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int PHOTO_PICKED_RESEIZE = 3022;
    private Activity mActivity;
    //裁剪的宽高比例
    private  int wScale;
    private  int hScale;

    //接收裁剪回来图片的宽高
    private  int cropWidth;
    private  int cropHeight;


    private OnPickPhotoListener onPickPhotoListener;

    private boolean mReseize;

    /**
     * Paths still waiting to be cropped and paths of finished crops; each reseizePhotos call
     * recreates both lists.
     */
    private Queue<String> seizeQueue;
    private List<String> seizeResultList;


    public PickPhotoManager(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    public void pickPhoto(int max,int allSize, OnPickPhotoListener listener) {
        this.onPickPhotoListener = listener;
        pickPhoto(max);
    }

    @Override
    public void pickPhotos(int max, int allSize ,OnPickPhotoListener listener) {
        this.onPickPhotoListener = listener;
        pickPhotos(max,allSize);
    }

    /**
     * 多选图片，并设置裁剪标记
     */
    public void pickPhotoWithReseize(int max,int allSize) {
        mReseize=true;
        pickPhotos(max,allSize);
    }

    /**
     * Multi-select pick with the camera cell hidden; max and allSize travel as the max_num and all
     * extras.
     */
    private void pickPhotos(int max,int allSize) {
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", max);
        intent.putExtra("all", allSize);
        mActivity.startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
    }

    private void pickPhoto(int max) {
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", max);
        mActivity.startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 选择图片单张图片
     */
    public void pickPhoto(OnPickPhotoListener listener) {
        this.onPickPhotoListener = listener;
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", 0);
        mActivity.startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
    }

    @Override
    public void reseizePhotos(List<String> photos,OnPickPhotoListener listener) {
        this.onPickPhotoListener=listener;
        seizeQueue = new LinkedList<String>();
        seizeResultList=new ArrayList<String>();
        for (String photo : photos) {
            seizeQueue.add(photo);
        }
        // Missing files are skipped, each with a toast. With [a, missing, b] the crop starts on a;
        // if no file exists, the listener gets an empty list and no crop starts.
        String path = seizeQueue.poll();
        while (path != null && !checkPathOk(path)) {
            path = seizeQueue.poll();
        }
        if (path != null){
            startPhotoZoom(path);
        } else if (onPickPhotoListener!=null) {
            onPickPhotoListener.onPhotoReseized(seizeResultList);
        }
    }

    /**
     * Returns false when the file is absent or File.exists throws; only the absent case shows a
     * toast.
     */
    private boolean checkPathOk(String path){
        boolean isExist=false;
        try {
            isExist=new File(path).exists();
            if (!isExist) {
                Toast.makeText(mActivity,"所选图片不存在："+path,Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false whichever request code arrives.
        switch (requestCode){
            case PHOTO_PICKED_WITH_DATA:
                if (resultCode==Activity.RESULT_OK){
                    ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                    if (onPickPhotoListener!=null) {
                        onPickPhotoListener.onPhotosSelected(photos);
                    }
                }
                break;
            case PHOTO_PICKED_RESEIZE:
                if (resultCode==Activity.RESULT_OK){
                    // The crop writes into the fixed IMG_CACHE_RESEIZE file, so each result is
                    // copied to IMG_CACHE/<millis>.jpg before the next crop overwrites it.
                    String path= Constants.IMG_CACHE+"/"+System.currentTimeMillis()+".jpg";
                    byte[] byteArrayFromSD = BFileUtil.getByteArrayFromSD(new File(Constants.IMG_CACHE_RESEIZE).getAbsolutePath());
                    BFileUtil.writeIMageToSD(path,byteArrayFromSD,true);
                    seizeResultList.add(path);
                }

                // Moves to the next photo even if the crop was cancelled, which just adds no
                // result. A missing file in the middle is skipped.
                String poll = seizeQueue.poll();
                while (poll != null && !checkPathOk(poll)) {
                    poll = seizeQueue.poll();
                }
                // An empty queue ends the run and reports every copied path, which may be fewer
                // than the inputs if crops were cancelled.
                if (poll==null) {
                    if (onPickPhotoListener!=null) {
                        onPickPhotoListener.onPhotoReseized(seizeResultList);
                    }
                } else {
                    startPhotoZoom(poll);
                }

                break;
        }
        return false;
    }


    @Override
    public void setCropProportion(int wScale, int hScale) {
        this.wScale=wScale;
        this.hScale=hScale;
    }

    @Override
    public void setCropTargetSize(int maxW, int maxH) {
        this.cropWidth=maxW;
        this.cropHeight=maxH;
    }

    /**
     * Zeroing all four values makes startPhotoZoom leave out both the aspect and the output-size
     * extras.
     */
    @Override
    public void setCropFree(){
        this.cropWidth=0;
        this.cropHeight=0;
        this.wScale=0;
        this.hScale=0;
    }

    private void startPhotoZoom(String path) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // Each pair is sent only when both values are nonzero: setCropProportion(1, 1) asks for a
        // square, while a 0 in either leaves the aspect free.
        if (wScale!=0 && hScale!=0) {
            intent.putExtra("aspectX",wScale);
            intent.putExtra("aspectY", hScale);
        }
        if (cropWidth!=0  && cropHeight!=0) {
            intent.putExtra("outputX", cropWidth);
            intent.putExtra("outputY", cropHeight);
        }

        //不直接返回位图数据，结果写入output指定的文件
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection",true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        //指定url
        intent.putExtra("output",  getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mActivity.startActivityForResult(intent, PHOTO_PICKED_RESEIZE);
    }

    //图片剪裁得到的URI
    private Uri getTempUri() {
        // Every crop targets this same file, which writeImageTo creates on first use.
        return Uri.fromFile(writeImageTo(Constants.IMG_CACHE_RESEIZE));
    }

    /**
     * Fills a missing file with the bundled raw resource, copied in 8 KB chunks; on IOException
     * the stack trace is printed and the File is returned anyway.
     */
    private File writeImageTo(String imagePath){
        File file=new File(imagePath);
        if(!file.exists())
        {
            try {
                InputStream is=mActivity.getResources().openRawResource(R.raw.reseize_cache);
                FileOutputStream fos=new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count=0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return file;
    }

}
