/*
 * Holds a video string and a poster string, set through chaining setters that return `this`, and
 * writes them by hand as a JSON array with one object.
 */
package com.brilario.clasmanage.bean;

/**
 * 添加视频
 */
public class AddZpJson {
    String video;
    String poster;

    public String getPoster() {
        return poster;
    }

    public AddZpJson setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    public String getVideo() {
        return video;
    }

    public AddZpJson setVideo(String video) {
        this.video = video;
        return this;
    }

    @Override
    public String toString() {
        // A null field is printed inside quotes as the text null.
        return "[{" + "\"video\":\"" + video + "\"" + "," + "\"poster\":\"" + poster + "\"" +"}]";
    }

}
