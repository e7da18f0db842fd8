/*
 * Checks the folder scan behind the recent strip and the gallery. Both a missing folder and one
 * holding only a PNG and an upper-case .MOV file give the callback an empty list, and the spinner
 * the load opened is dismissed.
 */
package com.zennolin.vidmaker.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zennolin.vidmaker.AppTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The folder listing behind the recent strip and the gallery: empty cases and the spinner. */
public class FilesHelperTest extends AppTest {

    @Test
    public void missingFolderOrOneWithoutVideosDeliversAnEmptyListAndClosesTheSpinner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = new File(EXTERNAL, "clips");
        List<List<File>> delivered = new ArrayList<>();
        new FilesHelper(activity, delivered::add, folder.getPath()).loadHelper();
        idle();
        image(folder, "cover.png", 0);
        // The upper-case .MOV extension does not count as a video, so the second result is empty
        // as well.
        assertTrue(new File(folder, "old.MOV").createNewFile());
        new FilesHelper(activity, delivered::add, folder.getPath()).loadHelper();
        // The spinner is taken before idle, while the load is still pending.
        Dialog spinner = ShadowDialog.getLatestDialog();
        idle();
        assertEquals(List.of(List.of(), List.of()), delivered);
        assertFalse(spinner.isShowing());
    }
}
