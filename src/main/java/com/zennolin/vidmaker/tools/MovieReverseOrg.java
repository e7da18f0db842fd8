/*
 * Makes a clip that plays a video backward and then forward, by chaining ffmpeg runs through
 * CainCommandEditor callbacks. convert() reverses both the picture and the sound into a temporary
 * file. concatTwoVideosCommand() then puts that reversed copy ahead of the original.
 * execAudioCommand() either finishes there or starts one more run that strips or replaces the
 * sound. Each step begins only inside the previous step's success callback, points saveFilePath at
 * its own new output, and deletes the intermediate file it consumed.
 */
package com.zennolin.vidmaker.tools;

import android.content.Context;

import com.zennolin.vidmaker.callback.FFMpegCallback;
import com.zennolin.vidmaker.utils.AppUtils;
import com.cgfay.media.CainCommandEditor;

import java.io.File;

public final class MovieReverseOrg {

    private Context context;

    private String videoPath;
    /**
     * Chooses the final step in execAudioCommand(); audioPath is read only when the code is 503.
     */
    private int audioType;
    private String audioPath;

    private String saveFilePath;
    /**
     * Holds the reversed intermediate, which is deleted once the concat run ends.
     */
    private String videoLastPath;
    /**
     * Holds the input of the strip or replace step, which is deleted once that step ends.
     */
    private String audioLastPath;

    private FFMpegCallback callback = null;

    private CainCommandEditor editor = new CainCommandEditor();

    MovieReverseOrg(Context context) {
        this.context = context;
    }

    public static MovieReverseOrg with(Context context) {
        return new MovieReverseOrg(context);
    }

    public MovieReverseOrg setVideoUri(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public MovieReverseOrg setAudioUri(int audioType, String audioPath) {
        this.audioType = audioType;
        this.audioPath = audioPath;
        return this;
    }

    public MovieReverseOrg setCallback(FFMpegCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        saveFilePath = AppUtils.saveVideoFile();
        // Both the video and the audio are reversed, so the concat filter finds an audio stream in
        // each of its inputs.
        String[] command = {"ffmpeg", "-i", videoPath, "-vf", "reverse", "-af", "areverse", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            // At this point the field still holds the reversed file. It is copied here because
            // concatTwoVideosCommand() overwrites saveFilePath with the concat output.
            videoLastPath = saveFilePath;
            // The reversed copy comes first and the original second, so the result plays backward,
            // then forward.
            concatTwoVideosCommand(videoLastPath, videoPath);

        });
    }

    private void concatTwoVideosCommand(String videoPath1, String videoPath2) {
        File[] videos = new File[]{new File(videoPath1), new File(videoPath2)};
        StringBuilder cmd = new StringBuilder();
        StringBuilder filterArgs = new StringBuilder();
        // The arguments are collected as one comma-joined string and split afterwards, so a path
        // that contains a comma would break into separate arguments.
        cmd.append("ffmpeg,");
        filterArgs.append("-filter_complex,");
        for (int i = 0; i < videos.length; i++) {
            cmd.append("-i," + videos[i].getAbsolutePath() + ",");
            filterArgs.append("[" + i + ":v:0] " + "[" + i + ":a:0] ");
        }
        // For two inputs the graph reads "[0:v:0] [0:a:0] [1:v:0] [1:a:0] concat=n=2:v=1:a=1 [v] [a]".
        // Each input needs both video and audio.
        filterArgs.append("concat=n=" + videos.length + ":v=1:a=1 [v] [a]");
        // This yields ["ffmpeg", "-i", reversedPath, "-i", originalPath]. The trailing comma adds
        // no empty element, because String.split drops trailing empty strings.
        String[] head = cmd.toString().split(",");
        // This yields ["-filter_complex", graph]. The graph contains no comma, so it stays one
        // argument with its spaces intact.
        String[] mid = filterArgs.toString().split(",");
        saveFilePath = AppUtils.saveVideoFile();
        String[] end = {"-map", "[v]", "-map", "[a]", saveFilePath};

        String[] command = AppUtils.combine(head, mid, end);

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            // The delete runs before the exit check, so the reversed intermediate is removed on
            // failure too. The caller's original video is never deleted.
            deleteVideoLastFile();
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            execAudioCommand(saveFilePath, callback);
        });
    }

    // 501 keeps the audio, 502 strips it, 503 replaces it with audioPath
    private void execAudioCommand(String saveFilePath, FFMpegCallback callback) {
        switch (audioType) {
            case 501:
                // The callback parameter is the same object as the field. Success code 5
                // identifies this tool's result.
                callback.onSuccess(saveFilePath, 5);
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
        // The concatenated file becomes an intermediate and is deleted once this step ends.
        audioLastPath = videoPath;
        saveFilePath = AppUtils.saveVideoFile();
        // "-an" drops every audio stream and "-vcodec copy" keeps the video without re-encoding
        // it.
        String[] command = {"ffmpeg", "-i", videoPath, "-an", "-vcodec", "copy", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            deleteAudioLastFile();
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            callback.onSuccess(saveFilePath, 5);
            AppUtils.refreshGallery(context, new File(saveFilePath));
        });
    }


    private void addAudioFile(String videoPath, FFMpegCallback callback) {
        audioLastPath = videoPath;
        saveFilePath = AppUtils.saveVideoFile();
        // "-c copy" remuxes without re-encoding. Video comes from the first video stream of the
        // concat output, audio from the first audio stream of audioPath, and "-shortest" ends the
        // file at whichever runs out first.
        String[] command = {"ffmpeg", "-i", videoPath,
                "-i", audioPath,
                "-c", "copy", "-map", "0:v:0", "-map", "1:a:0",
                "-shortest", saveFilePath};

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            deleteAudioLastFile();
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            callback.onSuccess(saveFilePath, 5);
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

    private void deleteVideoLastFile() {
        if (videoLastPath != null && new File(videoLastPath).exists()) {
            new File(videoLastPath).delete();
        }
    }

}
