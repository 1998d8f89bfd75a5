/*
 * Holds the server's file name for one uploaded broadcast audio, one result per campus.
 */
package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Title:广播音频上传结果
 * Description:每个校区一条，播放时以文件名指定上传的音频
 */
public class BroadcastUploadResult {
    public String getFileName() {
        return fileName;
    }

    /**
     * 服务器上的文件名
     */
    @SerializedName(value = "fileName")
    private String fileName;
}
