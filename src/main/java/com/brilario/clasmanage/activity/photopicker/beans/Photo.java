package com.brilario.clasmanage.activity.photopicker.beans;

import java.io.Serializable;

/**
 * A picture on the device. chose is "0" when it is checked and "1" when it is not.
 */
public class Photo implements Serializable {
    private int id;
    private String path;
    private String chose = "1";

    public Photo(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getChose() {
        return chose;
    }

    public void setChose(String chose) {
        this.chose = chose;
    }
}
