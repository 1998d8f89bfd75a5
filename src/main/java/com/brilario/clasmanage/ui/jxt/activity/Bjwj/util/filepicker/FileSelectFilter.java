/*
 * Always accepts folders, and accepts files whose names end with one of the given extensions. If
 * no extensions are given, every file passes.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker;

import java.io.File;
import java.io.FileFilter;

/**
 * Description: 文件过滤器，用于过滤非指定类型的文件，默认添加文件夹
 */

public class FileSelectFilter implements FileFilter {
    private String[] mTypes;

    public FileSelectFilter(String[] types) {
        this.mTypes = types;
    }


    @Override
    public boolean accept(File pathname) {
        if (pathname.isDirectory()) {
            return true;
        } else if (mTypes == null || mTypes.length <= 0) {//过滤不指定类型文件

            return true;
        } else {

            for (int i = 0; i < mTypes.length; i++) {
                // Only all-lowercase and all-uppercase forms match. With type "pdf", "a.pdf" and
                // "a.PDF" pass, but "a.Pdf" does not.
                if (pathname.getName().endsWith(mTypes[i].toLowerCase()) || pathname.getName().endsWith(mTypes[i].toUpperCase())) {
                    return true;
                }
            }

            return false;
        }
    }
}
