package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model;

/**
 * A kind of file the picker knows: its name, the suffixes (without the dot, lower case) that mark
 * it, and its icon.
 */
public class FileType {
    private String title;
    private String[] filterType;
    private int iconStyle;

    public FileType(String title, String[] filterType, int iconStyle) {
        this.title = title;
        this.filterType = filterType;
        this.iconStyle = iconStyle;
    }

    public String getTitle() {
        return title;
    }

    public String[] getFilterType() {
        return filterType;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    @Override
    public String toString() {
        return "FileType{" + title + "}";
    }
}
