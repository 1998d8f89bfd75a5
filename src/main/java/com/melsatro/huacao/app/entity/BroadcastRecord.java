/*
 * Holds one broadcast history entry as Gson reads it from the server: the title, when it played,
 * who played it, its length, its kind and the areas it reached.
 */
package com.melsatro.huacao.app.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Title:广播历史记录
 * Description:一次广播：标题、时间、播放人、时长、类型和播放的区域点位
 */
public class BroadcastRecord {
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * In seconds, as the field states; the value is kept exactly as the server sent it.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Callers tell audio from speech by comparing with 1 only; any other value counts as speech.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Has no setter and returns the list itself; it is null when the JSON has no areaList key.
     */
    public ArrayList<BroadcastArea> getAreaList() {
        return areaList;
    }

    /**
     * 广播标题
     */
    @SerializedName(value = "title")
    private String title;
    /**
     * 播放时间
     */
    @SerializedName(value = "time")
    private String time;
    /**
     * 播放人
     */
    @SerializedName(value = "name")
    private String name;
    /**
     * 时长（秒）
     */
    @SerializedName(value = "duration")
    private int duration;
    /**
     * 类型：1 音频，其他 讲话
     */
    @SerializedName(value = "type")
    private int type;
    /**
     * 播放的区域及点位
     */
    @SerializedName(value = "areaList")
    private ArrayList<BroadcastArea> areaList;
}
