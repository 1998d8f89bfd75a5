/*
 * Orders files with directories ahead of regular files, and otherwise by name ignoring case, so
 * "b.txt" sorts before "C.pdf".
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util;

import java.io.File;
import java.util.Comparator;

/**
 * Compare two pathnames. Directories are listed first. 比较文件名
 */
public class FileComparator implements Comparator<File>
{

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(final File obj1, final File obj2)
    {
        if (obj1 == obj2)
        {
            return 0;
        }
        // Directories first
        if (obj1.isDirectory() && obj2.isFile())
        {
            return -1;
        }
        if (obj1.isFile() && obj2.isDirectory())
        {
            return 1;
        }

        // This line is reached for two directories, for two files, or for a path that is neither,
        // such as one that no longer exists.
        return obj1.getName().compareToIgnoreCase(obj2.getName());
    }
}
