/*
 * Holder for one listed file. Only id, name and path are set at construction; size, MIME type and
 * file type start as null, and selection starts as false, until their setters are called.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model;

/**
 * A file offered by the pickers. Two entries are the same file when their paths are equal, which
 * is how the scanners find the files already picked (PickerManager.files).
 */
public class FileEntity {
    private int id;
    private String name;
    private String path;
    /**
     * Size in bytes, as a decimal string.
     */
    private String size;
    private String mimeType;
    /**
     * Flipped by the pickers' toggle; it is not part of equality, so changing it never affects
     * list lookups.
     */
    private boolean selected;
    private FileType fileType;

    public FileEntity(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileEntity)) {
            return false;
        }
        FileEntity other = (FileEntity) o;
        // Compares by path alone: id, name, size and the flag are ignored, and two entries with
        // null paths count as equal, so List.contains and remove in the pickers match by path.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        // Hashes the path alone to stay consistent with equals; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "FileEntity{id=" + id + ", name=" + name + ", path=" + path + ", size=" + size + "}";
    }
}
