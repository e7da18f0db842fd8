/*
 * Exercises the screen shown after a video is made. The video area opens the preview with the
 * file's path and closes the prompt. Share starts a chooser wrapping an ACTION_SEND whose stream
 * is a content URI from the app's provider, not a file path. Delete asks first: cancel keeps the
 * file, while OK removes it and finishes. Create new also finishes. Play, delete and create new
 * each finish the screen they run on, so each of those steps uses a freshly opened one.
 */
package com.zennolin.vidmaker.custom_prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.activity.PreviewActivity;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The complete prompt plays, shares, deletes after OK, and starts anew. */
public class CompletePromptActivityTest extends AppTest {

    private static CompletePromptActivity open(File video) {
        return Robolectric.buildActivity(CompletePromptActivity.class,
                new Intent().putExtra("extra_complete_video", video.getPath())).setup().get();
    }

    @Test
    public void playSharesDeleteAndNewActOnTheFinishedVideo() throws Exception {
        File video = video(new File(Constants.VIDEO_FOLDER_PATH), "done.mp4", 1);
        CompletePromptActivity play = open(video);
        play.findViewById(R.id.videoRL).performClick();
        Intent preview = shadowOf(play).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra("extra_preview_video"));
        assertTrue(play.isFinishing());

        CompletePromptActivity prompt = open(video);
        prompt.findViewById(R.id.btn_share).performClick();
        // The started intent is the chooser; the actual share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(prompt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zennolin.vidmaker.provider", uri.getAuthority());

        prompt.findViewById(R.id.btn_delete).performClick();
        // Cancel must leave the file in place, so the same delete button can be tried again.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        prompt.findViewById(R.id.btn_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertTrue(prompt.isFinishing());

        CompletePromptActivity again = open(video(new File(Constants.VIDEO_FOLDER_PATH), "next.mp4", 1));
        again.findViewById(R.id.btn_create_new).performClick();
        assertTrue(again.isFinishing());

        // Without the video extra the prompt still opens and stays open.
        assertFalse(Robolectric.buildActivity(CompletePromptActivity.class).setup().get().isFinishing());
    }
}
