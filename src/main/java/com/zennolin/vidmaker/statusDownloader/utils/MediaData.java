package com.zennolin.vidmaker.statusDownloader.utils;

import java.io.Serializable;

/**
 * One media file: its path, its date (epoch milliseconds as text) and whether it is selected.
 * Serializable, so it can travel as an intent extra.
 */
public class MediaData implements Serializable {
    private String path;
    private String date;
    private boolean checked;

    public MediaData(String path, String date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
