/*
 * Callback contract the adapters below use to report the selection count through TotalIyem and to
 * ask for the download button to be shown.
 */
package com.zennolin.vidmaker.statusDownloader.Listener;

import java.io.File;
import java.util.ArrayList;

public interface CallBackListener {
    void onHelperFinished(ArrayList<File> files);

    void TotalIyem(int item);

    void eventDeleted(boolean deleted);

    void DownloadButtonVisibility(Boolean visible);

}
