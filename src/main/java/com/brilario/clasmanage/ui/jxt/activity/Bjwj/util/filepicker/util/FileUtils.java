package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileType;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Tells which FileType a path is.
 */
public class FileUtils {

    /**
     * A folder gets the folder type; a file the type whose suffix it ends with, or null.
     */
    public static FileType getFileType(List<FileType> types, String path) {
        if (path == null) {
            return null;
        }
        if (new File(path).isDirectory()) {
            return new FileType("文件夹", new String[0], R.mipmap.ic_file_32);
        }
        return getFileTypeNoFolder(types, path);
    }

    /**
     * The type whose suffix path ends with (any case), or null; folders are not looked at.
     */
    public static FileType getFileTypeNoFolder(List<FileType> types, String path) {
        if (types == null || path == null) {
            return null;
        }
        String lowerPath = path.toLowerCase(Locale.ROOT);
        for (FileType type : types) {
            if (type.getFilterType() == null) {
                continue;
            }
            for (String suffix : type.getFilterType()) {
                if (lowerPath.endsWith("." + suffix)) {
                    return type;
                }
            }
        }
        return null;
    }
}
