/*
 * Gives Robolectric tests a shared setup plus helpers that make and inspect real media files.
 * Before each test it wipes and recreates a fixed storage root, points the shadowed Environment at
 * it, routes AsyncTask work to the calling thread, registers Picasso's provider and grants storage
 * permissions. Media helpers generate each video or tone once with ffmpeg into a cache folder and
 * hand out copies, while probe helpers read back durations and stream types with ffprobe. Looper
 * and dialog helpers drive the main thread, where callbacks from background work only run once it
 * is idled.
 */
package com.zennolin.vidmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests: one external storage folder for the whole run (the app keeps its folder
 * paths in static fields), AsyncTasks run in line, the host's Picasso provider, and real media
 * made with the machine's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Resolved against the working directory once, so every test uses the same absolute path.
     */
    protected static final File EXTERNAL = new File("target/external").getAbsoluteFile();
    /**
     * Never wiped by setUpHost, so generated masters survive across tests and runs, and ffmpeg
     * runs only when a master is missing.
     */
    private static final File MEDIA = new File("target/test-media").getAbsoluteFile();

    @Before
    public void setUpHost() throws IOException {
        // Wiping first keeps files left by an earlier test out of later listings.
        deleteTree(EXTERNAL);
        // Recreated so the public Download directory, which resolves under the same root, is an
        // existing folder. The assertion fails setup if it cannot be made.
        assertTrue(new File(EXTERNAL, "Download").mkdirs());
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL.toPath());
        // Runnable::run executes each AsyncTask's background work directly on the thread that
        // calls execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Picasso obtains its context through this provider, so it must be registered before code
        // under test uses Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Granted on the shadow application, so permission checks in the code under test pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Clicks a button of the newest dialog and runs what it posts. */
    protected static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The appcompat and framework AlertDialog are separate classes, each with its own
        // getButton. which is a DialogInterface.BUTTON_* constant.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Runs whatever the click posted to the main looper before the test checks results.
        idle();
    }

    /** Runs the main looper until the condition holds; ffmpeg works on its own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Deadline of two minutes from the first call, covering slow ffmpeg jobs.
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            // Idling first delivers callbacks that background threads posted, and only then is the
            // condition checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline passes instead of polling forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The 50 ms pause gives worker threads time between polls.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A copy of a short test video (testsrc + sine, 320x240, 25 fps, aac) of the given length. */
    protected static File video(File dir, String name, int seconds) throws Exception {
        // Masters are keyed by length, so each duration is generated once and then reused.
        File master = new File(MEDIA, "testsrc" + seconds + ".mp4");
        if (!master.exists()) {
            assertTrue(MEDIA.isDirectory() || MEDIA.mkdirs());
            // yuv420p keeps the H.264 stream in the pixel format most decoders accept. -shortest
            // ends the file with the shorter input; both inputs last the given number of seconds.
            run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25",
                    "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p",
                    "-c:a", "aac", "-shortest", master.getPath());
        }
        // Handing out a copy keeps tests from changing the cached master.
        return copy(master, dir, name);
    }

    /** A short mp3 track (a 440 Hz tone). */
    protected static File audio(File dir, String name, int seconds) throws Exception {
        File master = new File(MEDIA, "tone" + seconds + ".mp3");
        if (!master.exists()) {
            assertTrue(MEDIA.isDirectory() || MEDIA.mkdirs());
            // The output format follows from the .mp3 extension.
            run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, master.getPath());
        }
        return copy(master, dir, name);
    }

    /** A solid-colour image written with Bitmap.compress (JPEG for .jpg, else PNG). */
    protected static File image(File dir, String name, int color) throws IOException {
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A color of 0, which is transparent, is replaced with red.
        bitmap.eraseColor(color == 0 ? Color.RED : color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 affects JPEG only; PNG output is lossless and ignores it.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    /** Duration in seconds, read with ffprobe. */
    protected static double duration(File video) throws Exception {
        // csv=p=0 prints just the value, such as "3.000000" plus a newline, hence the trim before
        // parsing.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getPath()).trim());
    }

    /** The codec types of the streams, e.g. "video,audio". */
    protected static String streams(File video) throws Exception {
        // ffprobe prints each stream's type on its own line. Joining them gives "video,audio" for
        // a file with one of each.
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                video.getPath()).trim().replace("\n", ",");
    }

    protected static String run(String... command) throws Exception {
        // Only standard output is read and returned.
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test with the whole command line as the message.
        assertEquals(String.join(" ", command), 0, process.waitFor());
        return out;
    }

    protected static File copy(File src, File dir, String name) throws IOException {
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File dst = new File(dir, name);
        // REPLACE_EXISTING lets a test ask for the same name twice.
        Files.copy(src.toPath(), dst.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return dst;
    }

    private static void deleteTree(File root) throws IOException {
        if (root.exists()) {
            try (Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
                // Reverse order puts each path after its descendants' paths, so every folder is
                // already empty when its turn comes to be deleted.
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }
}
