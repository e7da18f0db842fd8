/*
 * Reports a download's outcome: success with a path, failure with an error, plus integer progress.
 */
package com.zennolin.vidmaker.callback;

public interface DownloadListener {
    void onSuccess(String path);

    void onFailure(String error);

    void onProgress(int progress);
}
