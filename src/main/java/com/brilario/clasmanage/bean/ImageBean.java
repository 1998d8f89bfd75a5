/*
 * Image record with public fields id, url and path, plus an `isChoose` flag starting false;
 * `toString` shows only id and url.
 */
package com.brilario.clasmanage.bean;

public class ImageBean {
    public String id;
    public String url;
    public String path;

    public boolean isChoose = false;


    @Override
    public String toString() {
        return "ImageBean{" + "id='" + id + '\'' + ", url='" + url + '\'' + '}';
    }
}
