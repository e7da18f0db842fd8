package com.zennolin.vidmaker.model;

/**
 * One video of a list: its path, name, date and whether it is checked in selection mode.
 */
public class VideoModel {

    private String videoPath;
    private String videoName;
    private long videoDate;
    public boolean isChecked;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(long videoDate) {
        this.videoDate = videoDate;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
