/*
 * Exercises the gallery on files it finds on disk. Tests write videos into the app's output
 * folders, open GalleryActivity on one folder or on none, and read what the grid's adapter holds.
 * Items are reached by laying the grid out by hand and clicking its children. These clicks drive
 * opening a preview, multi-select with share and delete, and each item's popup menu. Prompts
 * raised by delete and rename are answered through PreviewActivityTest.answer, and idle is called
 * before the grid is read again so its contents are current.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.model.VideoModel;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The gallery of all videos or one folder, its filter, selection and item menu. */
public class GalleryActivityTest extends AppTest {

    /**
     * A null folder opens the all-videos page; idle is called so the grid is filled before callers
     * read it.
     */
    private static GalleryActivity open(String folder) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("extra_gallery_page", folder)).setup().get();
        idle();
        return gallery;
    }

    /**
     * Returns names in adapter order, or an empty list while the grid is hidden, so a hidden grid
     * reads the same as an empty one.
     */
    private static List<String> names(GalleryActivity gallery) {
        List<String> names = new ArrayList<>();
        GridView grid = gallery.findViewById(R.id.gridView);
        if (grid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                names.add(((VideoModel) grid.getAdapter().getItem(i)).getVideoName());
            }
        }
        return names;
    }

    /** The laid-out view of the item at position. */
    private static View item(GalleryActivity gallery, int position) {
        GridView grid = gallery.findViewById(R.id.gridView);
        // A fixed 1000 by 2000 layout makes the grid create its child views; getChildAt only holds
        // children that fit, and gives null past them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 2000);
        return grid.getChildAt(position);
    }

    private static void menu(GalleryActivity gallery, int position, int action) {
        item(gallery, position).findViewById(R.id.videoMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu item, as a tap on that row would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
    }

    private static String title(GalleryActivity gallery) {
        return ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void folderPageSelectsTwoVideosSharesAndDeletesThem() throws Exception {
        File folder = new File(Constants.VIDEO_FOLDER_PATH);
        File first = video(folder, "first.mp4", 1);
        // Modification times 120 s and 60 s ago, with third left at now, give the newest-first
        // order third, second, first; poster.png is not listed.
        assertTrue(first.setLastModified(System.currentTimeMillis() - 120_000));
        File second = video(folder, "second.mp4", 1);
        assertTrue(second.setLastModified(System.currentTimeMillis() - 60_000));
        File third = video(folder, "third.mp4", 1);
        image(folder, "poster.png", 0);
        GalleryActivity gallery = open(Constants.VIDEO_FOLDER_PATH);
        assertEquals(List.of("third.mp4", "second.mp4", "first.mp4"), names(gallery));

        // A plain click with nothing selected opens the preview on that file.
        item(gallery, 0).performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(third.getPath(), preview.getStringExtra("extra_preview_video"));

        // The long click selects item 0 (third) and the click on item 2 (first) adds it, so the
        // title counts two.
        item(gallery, 0).performLongClick();
        item(gallery, 2).performClick();
        assertEquals("Selected : 2", title(gallery));
        gallery.findViewById(R.id.btn_share).performClick();
        // The started intent is a chooser; the share itself is in EXTRA_INTENT, with one stream
        // URI per selected file.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());

        gallery.findViewById(R.id.btn_delete).performClick();
        // The delete prompt is answered with no text; both selected files go, second stays, the
        // title returns to My Creations and the screen stays open.
        PreviewActivityTest.answer(gallery, null);
        assertFalse(third.exists());
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(List.of("second.mp4"), names(gallery));
        assertEquals("My Creations", title(gallery));
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void filterSwitchesBetweenAllVideosAndTheTwoFolders() throws Exception {
        video(new File(Constants.VIDEO_FOLDER_PATH), "speed.mp4", 1);
        video(new File(Constants.REVERSE_VIDEO_FOLDER_PATH), "back.mp4", 1);
        GalleryActivity gallery = open(null);
        assertEquals("Video Player", title(gallery));
        // Before any filter choice, the all-videos page shows the empty view even with files in
        // both folders.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noApps).getVisibility());
        String[] expected = {null, "speed.mp4", "back.mp4"};
        // Choice 1 lists the video folder, 2 the reverse folder and 0 an empty list; expected is
        // indexed by the choice.
        for (int choice : new int[]{1, 2, 0}) {
            shadowOf(gallery).clickMenuItem(R.id.action_filter);
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            idle();
            assertEquals(expected[choice] == null ? List.of() : List.of(expected[choice]), names(gallery));
        }
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noApps).getVisibility());
    }

    @Test
    public void itemMenuDownloadsSharesRenamesAndDeletes() throws Exception {
        File video = video(new File(Constants.VIDEO_FOLDER_PATH), "clip.mp4", 1);
        GalleryActivity gallery = open(Constants.VIDEO_FOLDER_PATH);

        menu(gallery, 0, R.id.action_download);
        File copy = new File(EXTERNAL, "Download/clip.mp4");
        // Download copies the file into Download on external storage with the same length.
        assertEquals(video.length(), copy.length());

        menu(gallery, 0, R.id.action_share);
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        menu(gallery, 0, R.id.action_whatspp);
        Intent whatsApp = shadowOf(gallery).getNextStartedActivity();
        // The WhatsApp item targets com.whatsapp directly and passes a content URI rather than a
        // file URI.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("content", ((Uri) whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        menu(gallery, 0, R.id.action_rename);
        // Renaming to party keeps the .mp4 extension, and after idle the grid shows the new name.
        PreviewActivityTest.answer(gallery, "party");
        idle();
        File renamed = new File(Constants.VIDEO_FOLDER_PATH, "party.mp4");
        assertTrue(renamed.exists());
        assertEquals(List.of("party.mp4"), names(gallery));

        menu(gallery, 0, R.id.action_delete);
        PreviewActivityTest.answer(gallery, null);
        assertFalse(renamed.exists());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.noApps).getVisibility());
        // Deleting the last item shows the empty view and leaves the downloaded copy in place.
        assertTrue(copy.exists());
        assertFalse(gallery.isFinishing());
    }
}
