/*
 * Covers the video editor home screen. Recording or picking a video leads to the trimmer, files
 * from 8388608 bytes up are compressed first, and a 500 MB file is refused. The recent strip and
 * the links each open their screens. start builds the activity and runs queued work, and pick taps
 * the select button, checks that a chooser was started and feeds back a result as if a file had
 * been chosen. sparse makes files of an exact length, since only size matters to the rules tested.
 * All tests read one started-intent queue, so each check takes the intent its own action produced
 * before the next action.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video editor home, its size rules and its recent strip. */
public class VideoCreatorActivityTest extends AppTest {

    private static VideoCreatorActivity start() {
        VideoCreatorActivity activity = Robolectric.buildActivity(VideoCreatorActivity.class).setup().get();
        // Runs what setup left queued on the main looper so the screen is settled before any
        // check.
        idle();
        return activity;
    }

    /** Taps "select video" and returns the picked file as the chooser would. */
    private static void pick(Activity activity, Uri uri) {
        activity.findViewById(R.id.btn_select_video).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result is delivered against the chooser intent itself, so it answers the request the
        // activity made.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static File sparse(String name, long length) throws Exception {
        File file = new File(EXTERNAL, name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength sets the size without writing content, which is enough for the size
            // checks.
            raf.setLength(length);
        }
        return file;
    }

    @Test
    public void recordedVideoOpensTheTrimmerAndABigOneIsCompressedFirst() throws Exception {
        VideoCreatorActivity activity = start();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Record";
        // Gives the capture intent a resolvable handler in the shadow package manager before the
        // record button is tapped.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        activity.findViewById(R.id.btn_record_video).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        File small = video(EXTERNAL, "small.mp4", 2);
        // A small recorded file opens the trimmer right away with its own path and the reverse
        // flag false.
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(small.getPath(), trim.getStringExtra("extra_trim_video"));
        assertFalse(trim.getBooleanExtra("extra_from_reverse", true));

        File big = new File(EXTERNAL, "big.mp4");
        // Random luminance encoded losslessly (-qp 0) keeps even one second at 640x480 large
        // enough to reach the compression size.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "nullsrc=s=640x480:r=25:d=1,geq=lum='random(1)*255':cb=128:cr=128",
                "-c:v", "libx264", "-preset", "ultrafast", "-qp", "0", big.getPath());
        // 8388608 bytes is the smallest size sent to the compressor; the sparse cases below show
        // one byte less goes straight to trimming.
        assertTrue(big.length() >= 8388608);
        pick(activity, Uri.fromFile(big));
        // Compression runs in the background, so the test polls until the trimmer intent appears.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File compressed = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_trim_video"));
        // The compressed copy lies under the app folder's Compressed path, is non-empty, smaller
        // than the source and 400 pixels wide.
        assertTrue(compressed.getPath().startsWith(Constants.FOLDER_PATH + "Compressed"));
        assertTrue(compressed.length() > 0 && compressed.length() < big.length());
        assertEquals("400", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width", "-of", "csv=p=0", compressed.getPath()).trim());
    }

    @Test
    public void recentStripShowsTheEditorVideosNewestFirstAndTheLinksOpenTheirScreens() throws Exception {
        File folder = new File(Constants.VIDEO_FOLDER_PATH);
        File older = video(folder, "older.mp4", 1);
        // The older file is dated a minute back so the order does not depend on how fast the two
        // files were written.
        assertTrue(older.setLastModified(System.currentTimeMillis() - 60_000));
        File newer = video(folder, "newer.mp4", 1);
        image(folder, "cover.png", 0);
        VideoCreatorActivity activity = start();
        RecyclerView strip = activity.findViewById(R.id.recycleView);
        // The PNG in the same folder is left out, leaving two items.
        assertEquals(2, strip.getAdapter().getItemCount());
        // Measuring and laying out the strip makes it create child views, which the clicks below
        // need.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        String[] expected = {newer.getPath(), older.getPath()};
        // Newest first: child 0 opens newer.mp4 and child 1 opens older.mp4, each in the preview.
        for (int i = 0; i < 2; i++) {
            strip.getChildAt(i).performClick();
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(expected[i], preview.getStringExtra("extra_preview_video"));
        }
        activity.findViewById(R.id.view_all).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // View all passes the videos folder as the gallery page to show.
        assertEquals(Constants.VIDEO_FOLDER_PATH, gallery.getStringExtra("extra_gallery_page"));
        activity.findViewById(R.id.btn_create_video).performClick();
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sizeRulesRefuseFiveHundredMegabytesAndTrimTheOriginalWhenCompressionFails() throws Exception {
        VideoCreatorActivity activity = start();
        // 524288000 bytes is 500 × 1048576, the 500 MB in the message, so a file of exactly that
        // size is already refused.
        pick(activity, Uri.fromFile(sparse("huge.mp4", 524288000)));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please select file smaller than 500 MB",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // OK only dismisses the dialog; no screen is started.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One byte under 8388608 skips compression, so the trimmer starts at once with the
        // original path.
        File under = sparse("under.mp4", 8388607);
        pick(activity, Uri.fromFile(under));
        assertEquals(under.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("extra_trim_video"));

        // Eight megabytes of zeros go to the compressor, which fails: the original is trimmed.
        File junk = sparse("junk.mp4", 8388608);
        pick(activity, Uri.fromFile(junk));
        // Right after the pick nothing has started, because the compressor runs first in the
        // background.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(junk.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("extra_trim_video"));

        // This content URI resolves to no file here, so the error toast is shown and no screen
        // opens.
        pick(activity, Uri.parse("content://media/external/video/media/7"));
        assertEquals("Something went wrong, Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
