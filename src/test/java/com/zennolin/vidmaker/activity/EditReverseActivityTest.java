/*
 * Covers the reverse editor's video and audio modes. Each test reaches EditReverseActivity either
 * from the reverse home through the trimmer or straight from an intent carrying extra_edit_video.
 * It then picks modes from two list dialogs, and create confirms a dialog and hands
 * ProgressPromptActivity an intent whose type_video and type_audio codes name the chosen pair. The
 * prompt is built from that intent and runs the conversion; the tests read the path it passes on
 * and probe the file's duration and streams. Video codes seen here are 4 by default, 6 for list
 * item 1 and 5 for item 2; audio codes are 501, 502 and 503 in the same order.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.custom_prompt.ProgressPromptActivity;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Reverse video and audio modes, from the reverse home through the trimmer. */
public class EditReverseActivityTest extends AppTest {

    /**
     * Sets the editor up with whatever intent the caller built, the trimmer's onward intent or one
     * made by hand.
     */
    private static EditReverseActivity open(Intent intent) {
        return Robolectric.buildActivity(EditReverseActivity.class, intent).setup().get();
    }

    /** Opens a mode list by its row, taps the item at index and, if the list stays, Okay. */
    private static void choose(Activity activity, int row, int index) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // performItemClick needs a row view, built here from the adapter, with the index passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // An item may close the list itself; Okay is pressed only while the dialog is still
        // showing, so one helper serves both kinds of item.
        if (dialog.isShowing()) {
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps create and Okay, checks the hand-off and runs the conversion; returns the result. */
    private static File create(EditReverseActivity edit, int videoType, int audioType) {
        edit.findViewById(R.id.btnCreateVideo).performClick();
        // Create opens a confirm dialog, and the progress hand-off is started only after its
        // tvDialogSubmit control is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSubmit).performClick();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        assertEquals(ProgressPromptActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(videoType, progress.getIntExtra("type_video", 0));
        assertEquals(audioType, progress.getIntExtra("type_audio", 0));
        ProgressPromptActivity prompt = Robolectric.buildActivity(ProgressPromptActivity.class, progress).setup().get();
        // Waits until the conversion has started the next screen, whose extra_complete_video
        // carries the output path.
        waitUntil(() -> shadowOf(prompt).peekNextStartedActivity() != null);
        File out = new File(shadowOf(prompt).getNextStartedActivity().getStringExtra("extra_complete_video"));
        // Reverse outputs go to REVERSE_VIDEO_FOLDER_PATH; the slash is added back because
        // getParent drops it.
        assertEquals(Constants.REVERSE_VIDEO_FOLDER_PATH, out.getParent() + "/");
        return out;
    }

    @Test
    public void pickedVideoIsTrimmedThenOriginalPlusReverseMutedIsTwiceAsLongWithoutSound() throws Exception {
        ReverseVideoActivity home = Robolectric.buildActivity(ReverseVideoActivity.class).setup().get();
        home.findViewById(R.id.btn_select_video).performClick();
        File clip = video(EXTERNAL, "clip.mp4", 2);
        // Answers the home's video picker with the clip's file URI; the home then starts the
        // trimmer on that path with extra_from_reverse set.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        Intent trim = shadowOf(home).getNextStartedActivity();
        assertEquals(clip.getPath(), trim.getStringExtra("extra_trim_video"));
        assertTrue(trim.getBooleanExtra("extra_from_reverse", false));
        // TrimmerActivityTest's helpers open the trimmer on the clip with "2000" and the reverse
        // flag, and return the intent it sends onward, which opens the editor below.
        Intent next = TrimmerActivityTest.trim(TrimmerActivityTest.open(clip, "2000", true));

        EditReverseActivity edit = open(next);
        choose(edit, R.id.rl_video, 1);
        assertEquals("Original + Reverse", label(edit, R.id.choose_video));
        choose(edit, R.id.rl_audio, 1);
        assertEquals("Mute Audio", label(edit, R.id.choose_audio));
        // Original plus reverse with muted audio is sent as codes 6 and 502.
        File out = create(edit, 6, 502);
        // The output plays the trimmed clip forward and then reversed, so about twice its 2 s,
        // within 0.25.
        assertEquals(4.0, duration(out), 0.25);
        // Muting leaves only the video stream.
        assertEquals("video", streams(out));
    }

    @Test
    public void defaultModesReverseVideoAndSoundAndTrimOpensTheTrimmerFromReverse() throws Exception {
        File clip = video(EXTERNAL, "clip.mp4", 2);
        EditReverseActivity edit = open(new Intent().putExtra("extra_edit_video", clip.getPath()));
        edit.findViewById(R.id.btn_trim).performClick();
        Intent trim = shadowOf(edit).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(clip.getPath(), trim.getStringExtra("extra_trim_video"));
        assertTrue(trim.getBooleanExtra("extra_from_reverse", false));

        // With no choice made the editor sends 4 and 501, and the output keeps both streams at the
        // clip's 2 s length.
        File out = create(edit, 4, 501);
        assertEquals(2.0, duration(out), 0.15);
        assertEquals("video,audio", streams(out));
    }

    @Test
    public void reversePlusOriginalTakesThePickedTrackAndACancelledPickKeepsReverseAudio() throws Exception {
        File clip = video(EXTERNAL, "clip.mp4", 2);
        EditReverseActivity edit = open(new Intent().putExtra("extra_edit_video", clip.getPath()));
        choose(edit, R.id.rl_video, 2);
        choose(edit, R.id.rl_audio, 2);
        // Cancelling the track picker leaves the audio label on Reverse Audio.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Reverse Audio", label(edit, R.id.choose_audio));

        File track = audio(EXTERNAL, "tone.mp3", 1);
        choose(edit, R.id.rl_audio, 2);
        Intent picker = shadowOf(edit).getNextStartedActivity();
        // The track picker asks for audio/mpeg content.
        assertEquals("audio/mpeg", picker.getType());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
        assertEquals("tone.mp3", label(edit, R.id.choose_audio));
        File out = create(edit, 5, 503);
        assertEquals("video,audio", streams(out));
        // The output's first audio stream has the mp3 codec, so the picked track is the one used.
        assertEquals("mp3", run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                "stream=codec_name", "-of", "csv=p=0", out.getPath()).trim());
        assertTrue(duration(out) < 2.0);
    }

    @Test
    public void aClipWithoutSoundFailsInOriginalPlusReverseWithoutScanningAMissingFile() throws Exception {
        File silent = new File(EXTERNAL, "silent.mp4");
        // Copies the clip without audio, giving a source with no sound for the original plus
        // reverse mode.
        run("ffmpeg", "-v", "error", "-y", "-i", video(EXTERNAL, "clip.mp4", 1).getPath(), "-an", "-c", "copy",
                silent.getPath());
        EditReverseActivity edit = open(new Intent().putExtra("extra_edit_video", silent.getPath()));
        choose(edit, R.id.rl_video, 1);
        edit.findViewById(R.id.btnCreateVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSubmit).performClick();
        ProgressPromptActivity prompt = Robolectric.buildActivity(ProgressPromptActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // The failed run ends with the prompt finishing, with no complete screen started and no
        // path given to the media scanner.
        waitUntil(prompt::isFinishing);
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
