/*
 * Reverses a video's picture and sound with ffmpeg through CainCommandEditor, then settles the
 * audio according to the code given to setAudioUri(). convert() writes the reversed file. On
 * success, execAudioCommand() either reports it directly or chains one more run that strips the
 * audio or swaps in audioPath. In that last run the reversed file is deleted once the run ends.
 * saveFilePath always points at the output of the newest step, and kill() releases that step's
 * editor.
 */
package com.zennolin.vidmaker.tools;

import android.content.Context;

import com.zennolin.vidmaker.callback.FFMpegCallback;
import com.zennolin.vidmaker.utils.AppUtils;
import com.cgfay.media.CainCommandEditor;

import java.io.File;

public final class MovieReverse {

    private Context context;

    private String videoPath;
    /**
     * Chooses the final step in execAudioCommand(); audioPath is read only when the code is 503.
     */
    private int audioType;
    private String audioPath;

    private String saveFilePath;
    /**
     * Holds the input of the strip or replace run, which is deleted once that run ends.
     */
    private String audioLastPath;

    private FFMpegCallback callback = null;

    private CainCommandEditor editor = new CainCommandEditor();

    MovieReverse(Context context) {
        this.context = context;
    }

    public static MovieReverse with(Context context) {
        return new MovieReverse(context);
    }

    public MovieReverse setVideoUri(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public MovieReverse setAudioUri(int audioType, String audioPath) {
        this.audioType = audioType;
        this.audioPath = audioPath;
        return this;
    }

    public MovieReverse setCallback(FFMpegCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        saveFilePath = AppUtils.saveVideoFile();
        // Without "-y", this run depends on saveVideoFile() returning a path that does not yet
        // exist.
        String[] command = {"ffmpeg", "-i", videoPath, "-vf", "reverse", "-af", "areverse", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            // When this lambda runs, saveFilePath still holds the reversed output, which becomes
            // the input of the audio step.
            execAudioCommand(saveFilePath, callback);
        });
    }

    // 501 keeps the audio, 502 strips it, 503 replaces it with audioPath
    private void execAudioCommand(String saveFilePath, FFMpegCallback callback) {
        switch (audioType) {
            case 501:
                // Success code 4 identifies this tool's result. The callback parameter is the same
                // object as the field.
                callback.onSuccess(saveFilePath, 4);
                AppUtils.refreshGallery(context, new File(saveFilePath));
                break;
            case 502:
                removeAudio(saveFilePath, callback);
                break;

            case 503:
                addAudioFile(saveFilePath, callback);
                break;
        }
    }

    private void removeAudio(String videoPath, FFMpegCallback callback) {
        // The reversed file becomes an intermediate and is deleted once this step ends.
        // With 501 it is the final output.
        audioLastPath = videoPath;
        saveFilePath = AppUtils.saveVideoFile();
        // "-an" drops the audio and "-vcodec copy" carries the reversed video over without
        // re-encoding.
        String[] command = {"ffmpeg", "-i", videoPath, "-an", "-vcodec", "copy", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            deleteAudioLastFile();
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            callback.onSuccess(saveFilePath, 4);
            AppUtils.refreshGallery(context, new File(saveFilePath));
        });
    }


    private void addAudioFile(String videoPath, FFMpegCallback callback) {
        audioLastPath = videoPath;
        saveFilePath = AppUtils.saveVideoFile();
        // "-c copy" remuxes without re-encoding. The reversed video's first video stream is paired
        // with the first audio stream of audioPath, and "-shortest" trims the output to whichever
        // is shorter.
        String[] command = {"ffmpeg", "-i", videoPath,
                "-i", audioPath,
                "-c", "copy", "-map", "0:v:0", "-map", "1:a:0",
                "-shortest", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            // The delete runs before the exit check, so the reversed intermediate is gone even
            // when this run fails.
            deleteAudioLastFile();
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            callback.onSuccess(saveFilePath, 4);
            AppUtils.refreshGallery(context, new File(saveFilePath));
        });
    }

    public void kill() {
        // Each step replaces the editor field, so this releases only the editor of the step that
        // was started most recently.
        editor.release();
    }

    private void deleteAudioLastFile() {
        if (audioLastPath != null && new File(audioLastPath).exists()) {
            new File(audioLastPath).delete();
        }
    }


}
