/*
 * Follows images into a video. ImagePreviewActivity starts an image picker as soon as it is set
 * up; the test feeds it files, adds a track through a second picker and taps create. Create writes
 * the images as numbered PNGs into a folder and hands that folder to ProgressPromptActivity, which
 * encodes them with the track before the test probes the output. Without music, create only
 * toasts, and a cancelled image pick closes the screen.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.custom_prompt.ProgressPromptActivity;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Images and a track become a video. */
public class ImagePreviewActivityTest extends AppTest {

    @Test
    public void pickedImagesAndTrackBecomeAVideoInTheEditorFolder() throws Exception {
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        Intent imagePicker = shadowOf(screen).getNextStartedActivity();
        assertEquals("image/*", imagePicker.getType());
        // A ClipData with two items is the multi-select form of the picker result; the list then
        // holds both images, a PNG and a JPEG.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(image(EXTERNAL, "red.png", Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(EXTERNAL, "blue.jpg", Color.BLUE))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(imagePicker, Activity.RESULT_OK, picked);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.imageList)).getAdapter().getItemCount());

        screen.findViewById(R.id.btn_add_music).performClick();
        // The music picker's result sets the label to the track's file name.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(audio(EXTERNAL, "tone.mp3", 3))));
        assertEquals("tone.mp3", ((TextView) screen.findViewById(R.id.txt_music)).getText().toString());

        screen.findViewById(R.id.btn_create).performClick();
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProgressPromptActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(1, progress.getIntExtra("type_video", 0));
        // The prompt gets the folder of prepared images, ending in a slash so names can be
        // appended.
        String folder = progress.getStringExtra("extra_progress_prompt");
        assertTrue(folder.endsWith("/"));
        for (String name : new String[]{"image1.png", "image2.png"}) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the size; each prepared image must have a positive
            // width and an even width and height.
            BitmapFactory.decodeFile(folder + name, size);
            assertTrue(name, size.outWidth > 0 && size.outWidth % 2 == 0 && size.outHeight % 2 == 0);
        }

        ProgressPromptActivity prompt = Robolectric.buildActivity(ProgressPromptActivity.class, progress).setup().get();
        waitUntil(() -> shadowOf(prompt).peekNextStartedActivity() != null);
        // The output path arrives in extra_complete_video once the encoding has started the
        // complete screen.
        File out = new File(shadowOf(prompt).getNextStartedActivity().getStringExtra("extra_complete_video"));
        assertEquals(Constants.VIDEO_FOLDER_PATH, out.getParent() + "/");
        assertEquals("video,audio", streams(out));
        // A landscape first image gives a landscape frame.
        assertEquals("1280,720", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", out.getPath()).trim());
    }

    @Test
    public void createWithoutMusicOnlyToastsAndACancelledImagePickCloses() throws Exception {
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        // A single image comes back through setData rather than ClipData.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(EXTERNAL, "red.png", 0))));
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Please add music", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        ImagePreviewActivity cancelled = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        // Cancelling the picker that opens on setup finishes the screen.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }
}
