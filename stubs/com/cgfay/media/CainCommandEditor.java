// Stand-in for the CainCommandEditor of the cgfay media library: hands the command to the
// machine's ffmpeg program.
package com.cgfay.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs an ffmpeg command line as a process off the main thread and reports its exit code on the
 * main thread.
 */
public class CainCommandEditor {

    private static final String TAG = "CainCommandEditor";
    private static final Set<Process> RUNNING = new HashSet<>();

    /**
     * Receives the exit code of a command; 0 means success, -1 that it could not start.
     */
    public interface CommandCallback {
        void onResult(int exitCode);
    }

    /**
     * Runs command (its first word is the program, e.g. "ffmpeg") and hands its exit code to
     * callback on the main thread. A command stopped by release() reports nothing.
     */
    public void execCommand(String[] command, CommandCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            Process process = null;
            ArrayDeque<String> tail = new ArrayDeque<>();
            try {
                process = new ProcessBuilder(command)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .redirectErrorStream(true)
                        .start();
                synchronized (RUNNING) {
                    RUNNING.add(process);
                }
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (tail.size() == 20) {
                            tail.removeFirst();
                        }
                        tail.addLast(line);
                    }
                }
                code = process.waitFor();
            } catch (IOException e) {
                Log.e(TAG, "cannot run " + command[0], e);
                code = -1;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                code = -1;
            }
            if (process != null) {
                synchronized (RUNNING) {
                    if (!RUNNING.remove(process)) {
                        return;
                    }
                }
            }
            if (code != 0) {
                Log.e(TAG, "exit " + code + ": " + String.join("\n", tail));
            }
            final int exitCode = code;
            main.post(() -> callback.onResult(exitCode));
        }).start();
    }

    /**
     * Stops every command still running.
     */
    public void release() {
        synchronized (RUNNING) {
            for (Process process : RUNNING) {
                process.destroy();
            }
            RUNNING.clear();
        }
    }
}
