/*
 * Callbacks for a conversion job: start, text progress, success with output file and int mode,
 * failure, finish, unavailability.
 */
package com.zennolin.vidmaker.callback;

public interface FFMpegCallback {
    void onSuccess(String convertedFile, int mode);

    void onFailure(String error);

    void onProgress(String message);

    void onStartv();

    void onFinish();

    void onNotAvailable(String error);
}
