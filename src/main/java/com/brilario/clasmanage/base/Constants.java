/*
 * Holds app-wide flags and log tags, and builds a tree of storage paths under one base folder
 * chosen at class load; initialize() then creates those folders on disk, parent before child.
 */
package com.brilario.clasmanage.base;

import android.os.Environment;

import com.brilario.clasmanage.utils.BFileUtil;
import com.brilario.clasmanage.utils.SdcardUtil;

import java.io.File;

public class Constants {
    public static final boolean DEBUG = true;
    public static final boolean TEST_DATA_MODIFYGOODS = false;
    public static final String TAG_HTTP_LOG = "choosewhere_http_log";
    public static final String TAG_RICH_EDITOR = "choosewhere_rich_editor";
    public static final String TAG_PUBLISH = "choosewhere_publish_good";
    /**
     * Static finals are set in text order, so each derived path must stay below the one it
     * extends; with base B, IMG_CACHE_RESEIZE becomes B/add/cache/img/cacheImage.jpg.
     */
    public static final String APP_BASE_PATH = getPath();

    //---- 商品编辑临时
    public static final String FOLDER_ADDGOODS = APP_BASE_PATH + "/add";

    //---- 编辑缓存
    public static final String FOLDER_ADDGOODS_CACHE = FOLDER_ADDGOODS + "/cache";
    public static final String EDITOR_TEMP_FOLDER = FOLDER_ADDGOODS_CACHE + "/editor_temp";
    public static final String EDITOR_TEMP_HTML = EDITOR_TEMP_FOLDER + "/editor_temp.html";


   //---存储压缩图片位置
    public static final String IMG_CACHE = FOLDER_ADDGOODS_CACHE + "/img";

    //--图片压缩
    public static final String IMG_CACHE_RESEIZE = IMG_CACHE + "/cacheImage.jpg";

    //----logo压缩图
    public static final String IMG_LOGO_RESEIZE = IMG_CACHE + "/logeImage.jpg";

    public static File file;

    /**
     * 获取项目路径
     * @return 项目路径
     */
    public static String getPath() {
        // Uses the external storage root when BFileUtil reports the SD card usable, else
        // SdcardUtil's path; both get the same /bjgl suffix.
        if (BFileUtil.isCanUseSD()){
            return Environment.getExternalStorageDirectory() + "/bjgl";
        } else {
            return SdcardUtil.getPath() + "/bjgl";
        }
    }

    /**
     * 初始化文件目录
     */
    public static void initialize() {

        // mkdir makes only the last path segment, so folders are created top-down; a child whose
        // parent is missing is not created.
        file = new File(APP_BASE_PATH);
        if(!file.exists()) file.mkdir();

        file = new File(FOLDER_ADDGOODS);
        if(!file.exists()) file.mkdir();

        file = new File(FOLDER_ADDGOODS_CACHE);
        if(!file.exists()) file.mkdir();

        file = new File(EDITOR_TEMP_FOLDER);
        if(!file.exists()) file.mkdir();


        //----图片
        file=new File(IMG_CACHE);
        if (!file.exists())file.mkdir();
    }

}
