// Stand-in for Matisse's CaptureStrategy, written from the callers.
package com.zhihu.matisse.internal.entity;

/** Where a photo taken from the chooser would be stored: public or private, FileProvider authority, sub-directory. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
