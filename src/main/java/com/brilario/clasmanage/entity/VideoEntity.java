/*
 * Pairs a video file path with a selection flag. Both are set at construction and can be changed
 * later, so a list can mark which videos are chosen.
 */
package com.brilario.clasmanage.entity;

public class VideoEntity {

        String VideoPath;

        /**
         * Has no default of its own; each caller passes the starting flag.
         */
        boolean isChecked;

    public VideoEntity(String videoPath, boolean isChecked) {
        VideoPath = videoPath;
        this.isChecked = isChecked;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "VideoEntity{" +
                "VideoPath='" + VideoPath + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
