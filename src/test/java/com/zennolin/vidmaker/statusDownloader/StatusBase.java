package com.zennolin.vidmaker.statusDownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Before;

/**
 * Base of the status saver tests: the status and saved folders, the selection action mode as the
 * user sees it, and the process-wide flag reset before each test.
 */
public abstract class StatusBase extends AppTest {
    /** The status folder and the saved folder (read after the host fixed external storage). */
    protected File status;
    protected File saved;

    @Before
    public void resetStatusSingletons() throws Exception {
        status = new File(AppUtils.WHATSAPP_STATUS_DIR);
        saved = new File(AppUtils.WHATSAPP_STATUS_DIR_GALLERY);
        SavedImageStory.isDownloaded = false;
    }

    /** A file with its modification time set seconds before now. */
    protected static File aged(File file, long secondsAgo) {
        file.setLastModified(System.currentTimeMillis() - secondsAgo * 1000);
        return file;
    }

    /** Lets pending frames and posted work run (layout passes, delayed posts up to ms). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The item view of the list at that position, after a layout pass. */
    protected static View item(RecyclerView list, int position) {
        idleFor(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The bar of the running selection (action) mode, or null when none is shown. */
    protected static ActionBarContextView modeBar(Activity activity) {
        idleFor(500);
        ActionBarContextView bar = find(activity.getWindow().getDecorView(), ActionBarContextView.class);
        return bar != null && bar.getVisibility() == View.VISIBLE ? bar : null;
    }

    /** Chooses an item of the running selection mode's menu. */
    protected static void modeItem(Activity activity, int id) {
        ActionMenuView menu = find(modeBar(activity), ActionMenuView.class);
        menu.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps the item of the shown popup menu that has this id. */
    protected static void popupItem(int id) {
        idle();
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** The page fragment of that type in the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
