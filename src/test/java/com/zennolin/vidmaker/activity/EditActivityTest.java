/*
 * Drives the speed editor from its intent to the finished file. Each test opens EditActivity on a
 * path, taps the slow or fast row some number of times, taps create and reads the intent handed to
 * ProgressPromptActivity. The conversion only runs when that intent is used to build the prompt,
 * so the hand-off must be taken from the editor's shadow first. The tests then poll until the
 * prompt starts its next screen or finishes, and check the output file's folder and duration, the
 * toasts and the media scanner.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.custom_prompt.CompletePromptActivity;
import com.zennolin.vidmaker.custom_prompt.ProgressPromptActivity;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The speed step, its conversion and the complete prompt. */
public class EditActivityTest extends AppTest {

    /**
     * Builds the editor through setup with the path under extra_edit_video, the only input the
     * editor gets here.
     */
    private static EditActivity open(String path) {
        return Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("extra_edit_video", path))
                .setup().get();
    }

    /**
     * Each click moves the speed step one place, so times picks the step sent with create.
     */
    private static void click(EditActivity edit, int id, int times) {
        for (int i = 0; i < times; i++) {
            edit.findViewById(id).performClick();
        }
    }

    @Test
    public void fastStepTwoMakesAVideoOfHalfTheLengthAndShowsItAsComplete() throws Exception {
        File source = video(EXTERNAL, "clip.mp4", 2);
        EditActivity edit = open(source.getPath());
        // Two fast taps give step 2: the frame value becomes 1/2 = 0.5, the audio filter
        // atempo=2.0, and the type sent is 3.
        click(edit, R.id.fastRL, 2);
        edit.findViewById(R.id.btnCreateVideo).performClick();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertEquals(ProgressPromptActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(source.getPath(), progress.getStringExtra("extra_progress_prompt"));
        assertEquals(3, progress.getIntExtra("type_video", 0));
        assertEquals("0.5", progress.getStringExtra("video_frame_value"));
        assertEquals("atempo=2.0", progress.getStringExtra("video_speed_value"));

        ProgressPromptActivity prompt = Robolectric.buildActivity(ProgressPromptActivity.class, progress).setup().get();
        // The conversion finishes asynchronously, so this polls until the prompt has queued its
        // complete screen; peek leaves that intent for the next line to take.
        waitUntil(() -> shadowOf(prompt).peekNextStartedActivity() != null);
        Intent complete = shadowOf(prompt).getNextStartedActivity();
        assertEquals(CompletePromptActivity.class.getName(), complete.getComponent().getClassName());
        File out = new File(complete.getStringExtra("extra_complete_video"));
        // getParent drops the trailing slash that VIDEO_FOLDER_PATH carries, so it is added back
        // before comparing.
        assertEquals(Constants.VIDEO_FOLDER_PATH, out.getParent() + "/");
        assertTrue(out.getName().endsWith(".mp4"));
        // The source was made with length 2, so twice the speed should give about 1 s; 0.15 is the
        // allowed tolerance.
        assertEquals(1.0, duration(out), 0.15);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void slowStepsStopAtMinusThreeAndStepZeroOnlyToasts() throws Exception {
        EditActivity edit = open(video(EXTERNAL, "clip.mp4", 1).getPath());
        // At step zero, create only toasts and starts nothing.
        edit.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals("You have not selected slow or fast speed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Four slow taps stop at step -3: the frame value is 2^3 = 8.0 and atempo=0.5 is chained
        // three times, once per step, with type 2.
        click(edit, R.id.slowRL, 4);
        edit.findViewById(R.id.btnCreateVideo).performClick();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertEquals(2, progress.getIntExtra("type_video", 0));
        assertEquals("8.0", progress.getStringExtra("video_frame_value"));
        assertEquals("atempo=0.5,atempo=0.5,atempo=0.5", progress.getStringExtra("video_speed_value"));
    }

    @Test
    public void aGifPathIsRefusedAndOkClosesTheEditor() {
        EditActivity edit = open(new File(EXTERNAL, "party.gif").getPath());
        // The refusal dialog is already up after setup for this .gif path, and the editor stays
        // open until Okay.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry not supported Gifs files",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertFalse(edit.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aConversionWithoutOutputToastsAndOpensNoCompletePrompt() throws Exception {
        File silent = new File(EXTERNAL, "silent.mp4");
        // Copies the clip's streams without audio, giving a video with no sound track for the
        // conversion.
        run("ffmpeg", "-v", "error", "-y", "-i", video(EXTERNAL, "clip.mp4", 1).getPath(), "-an", "-c", "copy",
                silent.getPath());
        EditActivity edit = open(silent.getPath());
        click(edit, R.id.fastRL, 1);
        edit.findViewById(R.id.btnCreateVideo).performClick();
        ProgressPromptActivity prompt = Robolectric.buildActivity(ProgressPromptActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // Back during the conversion only toasts and keeps the prompt open.
        prompt.onBackPressed();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());
        // The failed run ends with the prompt finishing on its own, after an error toast, with no
        // complete screen and no path given to the media scanner.
        waitUntil(prompt::isFinishing);
        assertEquals("Something went wrong, Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
