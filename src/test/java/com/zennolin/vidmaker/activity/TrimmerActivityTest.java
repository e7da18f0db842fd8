/*
 * Checks the trim screen. open registers a duration for the file with Robolectric's metadata
 * retriever shadow so the screen can read a length. It then starts the trimmer with the video path
 * and the reverse flag. trim taps the button, polls until the next screen has been started and
 * returns that intent. The cases cover a chosen range going to the speed editor and the whole clip
 * going to the reverse editor when coming from reverse. They also cover the two ways nothing
 * opens: a range that is too short and a file that cannot be cut.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.google.android.material.slider.RangeSlider;
import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The chosen range is cut and the next editor opens. */
public class TrimmerActivityTest extends AppTest {

    static TrimmerActivity open(File video, String durationMs, boolean fromReverse) {
        // The duration is a millisecond count given as a string, the form METADATA_KEY_DURATION
        // values take.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        Intent intent = new Intent().putExtra("extra_trim_video", video.getPath())
                .putExtra("extra_from_reverse", fromReverse);
        return Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
    }

    /** Taps trim and waits for the next screen; returns its intent. */
    static Intent trim(TrimmerActivity trimmer) {
        trimmer.findViewById(R.id.btnTrim).performClick();
        // Peeks rather than takes, so the intent stays queued for the get below; waiting is needed
        // because the next screen starts only after the cut ends.
        waitUntil(() -> shadowOf(trimmer).peekNextStartedActivity() != null);
        assertTrue(trimmer.isFinishing());
        return shadowOf(trimmer).getNextStartedActivity();
    }

    @Test
    public void chosenRangeIsCutAndTheSpeedEditorOpensWithIt() throws Exception {
        TrimmerActivity trimmer = open(video(EXTERNAL, "clip.mp4", 3), "3000", false);
        ((RangeSlider) trimmer.findViewById(R.id.rangeSlider)).setValues(1f, 2.5f);
        // Slider values act as seconds here: 1 to 2.5 gives 1.5 s, checked against the output
        // length with a 0.15 s margin.
        Intent edit = trim(trimmer);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1.5, duration(new File(edit.getStringExtra("extra_edit_video"))), 0.15);
    }

    @Test
    public void fromReverseTheWholeClipGoesToTheReverseEditor() throws Exception {
        // With fromReverse set, the slider is left as opened, so the full 2 s is cut and the
        // output keeps both streams, video then audio.
        Intent edit = trim(open(video(EXTERNAL, "clip.mp4", 2), "2000", true));
        assertEquals(EditReverseActivity.class.getName(), edit.getComponent().getClassName());
        File out = new File(edit.getStringExtra("extra_edit_video"));
        assertEquals(2.0, duration(out), 0.15);
        assertEquals("video,audio", streams(out));
    }

    @Test
    public void anEmptyRangeOrAnUnreadableVideoOpensNothing() throws Exception {
        TrimmerActivity trimmer = open(video(EXTERNAL, "clip.mp4", 2), "2000", false);
        ((RangeSlider) trimmer.findViewById(R.id.rangeSlider)).setValues(1f, 1f);
        // Equal ends give a zero-length range; the toast is read at once without waiting, so the
        // check happens before any cut starts.
        trimmer.findViewById(R.id.btnTrim).performClick();
        assertEquals("Please choose a longer range", ShadowToast.getTextOfLatestToast());

        File broken = new File(EXTERNAL, "broken.mp4");
        // An empty file whose registered duration still says 2000 ms passes the range check, so
        // the failure comes from the cut itself and is awaited.
        assertTrue(broken.createNewFile());
        TrimmerActivity second = open(broken, "2000", false);
        second.findViewById(R.id.btnTrim).performClick();
        waitUntil(() -> "Something went wrong, Try again".equals(ShadowToast.getTextOfLatestToast()));
        // Neither screen starts anything, and the failed one stays open for another try.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertNull(shadowOf(trimmer).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }
}
