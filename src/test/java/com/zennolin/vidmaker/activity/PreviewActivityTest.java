/*
 * Drives the preview screen under Robolectric. A tap on the video view hides the play icon, and a
 * second tap shows it again. Rename and delete each start the custom prompt, which answer builds
 * from the started intent and confirms with save. Rename is checked on disk and in the toolbar
 * title. Delete is checked by the file being gone and the preview finishing. Both steps act on one
 * video file, so rename must run before delete, which then removes the renamed file.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.custom_prompt.CustomPromptActivity;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The preview plays and pauses, renames and deletes through the custom prompt. */
public class PreviewActivityTest extends AppTest {

    /** Builds the prompt the screen started, types the name if given and saves. */
    static CustomPromptActivity answer(android.app.Activity screen, String name) {
        // Takes the queued started intent off the list, so the caller's click must have just
        // started the prompt or the class-name check fails.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomPromptActivity.class.getName(), intent.getComponent().getClassName());
        CustomPromptActivity prompt = Robolectric.buildActivity(CustomPromptActivity.class, intent).setup().get();
        // A null name leaves the field untouched, which suits confirmations such as delete.
        if (name != null) {
            ((EditText) prompt.findViewById(R.id.edit1)).setText(name);
        }
        prompt.findViewById(R.id.save).performClick();
        idle();
        // Save must close the prompt, and the callers rely on the preview having handled the
        // answer by now.
        assertTrue(prompt.isFinishing());
        return prompt;
    }

    @Test
    public void tapTogglesPlaybackThenRenameAndDeleteActOnTheFile() throws Exception {
        File video = video(new File(Constants.VIDEO_FOLDER_PATH), "trip.mp4", 1);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("extra_preview_video", video.getPath())).setup().get();
        View videoView = preview.findViewById(R.id.videoView);
        View playIcon = preview.findViewById(R.id.icon_video_play);
        videoView.performClick();
        assertEquals(View.GONE, playIcon.getVisibility());
        videoView.performClick();
        assertEquals(View.VISIBLE, playIcon.getVisibility());

        preview.findViewById(R.id.btn_rename).performClick();
        answer(preview, "holiday");
        // The typed name keeps the original extension, so "holiday" becomes holiday.mp4 in the
        // same folder and the toolbar shows it.
        File renamed = new File(Constants.VIDEO_FOLDER_PATH, "holiday.mp4");
        assertFalse(video.exists());
        assertTrue(renamed.exists());
        assertEquals("holiday.mp4", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());

        preview.findViewById(R.id.btn_delete).performClick();
        // Delete acts on the renamed file; a preview still holding the old path would leave
        // holiday.mp4 behind.
        answer(preview, null);
        assertFalse(renamed.exists());
        assertTrue(preview.isFinishing());
    }
}
