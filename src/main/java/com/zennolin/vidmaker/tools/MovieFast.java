/*
 * Changes a video's playback speed with one ffmpeg run. A caller creates an instance through
 * with(), sets the input path, the setpts factor with its audio filter chain, and the callback,
 * then calls convert(). The command runs through CainCommandEditor, whose exit-code callback
 * either reports a failure message or passes the output path to the callback and refreshes the
 * gallery. kill() releases whichever editor convert() last created.
 */
package com.zennolin.vidmaker.tools;

import android.content.Context;

import com.zennolin.vidmaker.callback.FFMpegCallback;
import com.zennolin.vidmaker.utils.AppUtils;
import com.cgfay.media.CainCommandEditor;

import java.io.File;

public final class MovieFast {

    private Context context;

    private String videoPath;

    private String saveFilePath;

    private String ptsFactor;

    private String audioFilter;

    private FFMpegCallback callback = null;

    private CainCommandEditor editor = new CainCommandEditor();

    MovieFast(Context context) {
        this.context = context;
    }

    public static MovieFast with(Context context) {
        return new MovieFast(context);
    }

    public MovieFast setVideoUri(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }


    /**
     * ptsFactor is the setpts multiplier. audioFilter is a raw audio filter chain, such as an
     * atempo expression, placed between [0:a] and [a].
     */
    public MovieFast setSpeed(String ptsFactor, String audioFilter) {
        this.ptsFactor = ptsFactor;
        this.audioFilter = audioFilter;
        return this;
    }

    public MovieFast setCallback(FFMpegCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        saveFilePath = AppUtils.saveVideoFile("video_fast");
        // With ptsFactor "0.5" and audioFilter "atempo=2.0" the graph reads
        // "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", which halves the video timestamps so the
        // clip plays twice as fast. Both labels are mapped, so the input must carry an audio
        // stream.
        String[] command = {
                "ffmpeg", "-y", "-i", videoPath,
                "-filter_complex", "[0:v]setpts=" + ptsFactor + "*PTS[v];[0:a]" + audioFilter + "[a]", "-map", "[v]", "-map", "[a]",
                "-b:v", "2097k", "-r", "60", "-vcodec", "mpeg4", saveFilePath
        };
        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            if (exitCode != 0) {
                callback.onFailure("Command failed with code " + exitCode);
                return;
            }
            // Success code 3 identifies this tool's result; the other tools here pass 1, 2, 4, 5
            // and 6.
            callback.onSuccess(saveFilePath, 3);
            AppUtils.refreshGallery(context, new File(saveFilePath));
        });
    }

    public void kill() {
        editor.release();
    }


}
