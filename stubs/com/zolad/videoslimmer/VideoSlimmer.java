// Stand-in for the VideoSlimmer of the zolad videoslimmer library: re-encodes the video with the
// machine's ffmpeg program through CainCommandEditor.
package com.zolad.videoslimmer;

import android.content.Context;

import com.cgfay.media.CainCommandEditor;

import java.io.File;

/**
 * Re-encodes a video to a smaller size and bit rate.
 */
public class VideoSlimmer {

    /**
     * Progress of one conversion; every call comes on the main thread.
     */
    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float percent);
    }

    /**
     * Re-encodes src to dest within width x height (aspect kept, even sizes, never enlarged) at
     * bitRate bits per second. Call on the main thread.
     */
    public static void convertVideo(Context context, String src, String dest, int width, int height,
                                    int bitRate, ProgressListener listener) {
        listener.onStart();
        String scale = "scale=w='min(" + width + ",iw)':h='min(" + height + ",ih)'"
                + ":force_original_aspect_ratio=decrease:force_divisible_by=2";
        String[] command = {"ffmpeg", "-y", "-i", src, "-vf", scale,
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-b:v", String.valueOf(bitRate), "-c:a", "aac", dest};
        new CainCommandEditor().execCommand(command, exitCode -> {
            boolean ok = exitCode == 0 && new File(dest).length() > 0;
            if (ok) {
                listener.onProgress(100f);
            }
            listener.onFinish(ok);
        });
    }
}
