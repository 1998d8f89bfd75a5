/*
 * Groups pictures under one folder; PhotoPickerActivity reads only the list of the folder named
 * "所有图片".
 */
package com.brilario.clasmanage.activity.photopicker.beans;

import java.util.List;

/**
 * A folder of pictures: its name, its path and its pictures.
 */
public class PhotoFloder {
    private String name;
    private String dirPath;
    /**
     * Null until setPhotoList is called.
     */
    private List<Photo> photoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
