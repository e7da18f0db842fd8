/*
 * Builds a slideshow video from numbered PNG images plus an audio track with a single ffmpeg run.
 * with() creates the instance, the setters store the image folder, the audio path and the
 * callback, and convert() launches the command through CainCommandEditor. A non-zero exit code
 * goes to onFailure; otherwise the output path goes to onSuccess and the gallery is refreshed.
 * kill() releases the editor that convert() last created.
 */
package com.zennolin.vidmaker.tools;

import android.content.Context;

import com.zennolin.vidmaker.callback.FFMpegCallback;
import com.zennolin.vidmaker.utils.AppUtils;
import com.cgfay.media.CainCommandEditor;

import java.io.File;

public final class MovieMaker {

    private Context context;

    private String imageFolderPath = null;
    private String audioPath = null;
    private String saveFilePath;

    private FFMpegCallback callback = null;

    private CainCommandEditor editor = new CainCommandEditor();

    MovieMaker(Context context) {
        this.context = context;
    }

    public static MovieMaker with(Context context) {
        return new MovieMaker(context);
    }

    public MovieMaker setImagesFolder(String imageFolderPath) {
        this.imageFolderPath = imageFolderPath;
        return this;
    }

    public MovieMaker setAudio(String audioPath) {
        this.audioPath = audioPath;
        return this;
    }

    public MovieMaker setCallback(FFMpegCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        saveFilePath = AppUtils.saveVideoFile("video_create");
        // "-framerate 1/3.79" shows each image for 3.79 seconds and "-r 30" writes 30 frames per
        // second. "-shortest" stops at whichever ends first, the slideshow or the audio.
        String[] command = {"ffmpeg",
                "-analyzeduration", "1M",
                "-probesize", "1M",
                "-y",
                "-framerate", "1/3.79",
                "-i", imageFolderPath + "image%d.png",
                "-i", audioPath,
                "-c:v", "libx264",
                "-r", "30",
                "-pix_fmt", "yuv420p",
                "-c:a", "aac",
                "-shortest", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            // Success code 1 identifies this tool's result.
            callback.onSuccess(saveFilePath, 1);
            AppUtils.refreshGallery(context, new File(saveFilePath));
        });
    }

    public void kill() {
        editor.release();
    }

}
