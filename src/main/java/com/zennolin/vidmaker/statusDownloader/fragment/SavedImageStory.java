/*
 * Shows the files of the saved-status gallery folder in a grid, with a popup filter for images,
 * videos or all, and a contextual action bar for sharing or deleting the selected items. Each load
 * goes through FilesHelper, whose result arrives in onHelperFinished; that callback splits the
 * listing by the ".mp4" suffix into three lists and builds a fresh adapter over the full one. The
 * adapter reports back through DownloadButtonVisibility and TotalIyem, which open the action bar
 * and set its title, and through eventDeleted, which ends selection and reloads. Reloads also
 * follow a local "saved_delete_refresh" broadcast and the static isDownloaded flag when the page
 * becomes visible.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.Listener.HelperListener;
import com.zennolin.vidmaker.statusDownloader.adapter.DownloadedStatusAdapter;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;
import com.zennolin.vidmaker.statusDownloader.utils.FilesHelper;
import com.zennolin.vidmaker.statusDownloader.utils.ImagesDetails;
import com.zennolin.vidmaker.statusDownloader.utils.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class SavedImageStory extends Fragment implements CallBackListener, HelperListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so a flag set anywhere in the process is seen by every instance; setUserVisibleHint
     * reads isDownloaded and clears it after a single reload.
     */
    public static boolean isDownloaded, isDeleted;
    private RecyclerView recyclerView;
    private MediaPreferences mediaPreferences;
    private TextView txt_noitem, total_size_tv;
    public DownloadedStatusAdapter adapterList;
    private RelativeLayout no_status;
    private Context context;
    /**
     * Null until the first non-empty listing, replaced by new lists on each later non-empty one,
     * and cleared in place on an empty one; the filter menu hands one of the three to the adapter.
     */
    private ArrayList<File> allfiles, images, videos;
    private ImageView back, share, delete, filter_icon;
    private boolean hideEmpty;
    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    private boolean showFooters = true;
    /**
     * Only set to true, on the first non-empty listing, and it gates CheckboxDisable so that the
     * adapter is touched only once one has been built.
     */
    private boolean hasimage = false;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra reads as false and triggers no reload.
            Boolean message=intent.getBooleanExtra("intent_saved_delete",false);
            Log.d("SavedImageStory", "Test onReceive"+message);

            if (message){
                Log.d("SavedImageStory", "Test onReceive");
                // The reload ends in onHelperFinished, which rebuilds the lists and the adapter.
                new FilesHelper(SavedImageStory.this, AppUtils.WHATSAPP_STATUS_DIR_GALLERY).loadHelper();
            }

        }
    };
    public static SavedImageStory newInstance() {

        return new SavedImageStory();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.own_gallary, container, false);
        Log.i("entry..11", "onCreate: imagefrag" );
        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = v.findViewById(R.id.recycler_View);
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.margin_5)));
        txt_noitem = v.findViewById(R.id.txt_noitem);
        no_status=v.findViewById(R.id.tv_no_status);
        total_size_tv = v.findViewById(R.id.total_size_tv);
        filter_icon = v.findViewById(R.id.filter_icon);
        // Starts the listing of the gallery folder; adapterList stays null until onHelperFinished
        // delivers a non-empty result.
        new FilesHelper(SavedImageStory.this, AppUtils.WHATSAPP_STATUS_DIR_GALLERY).loadHelper();
        LinearLayout adsbanner = v.findViewById(R.id.adsbanner);

        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupmenu(v);
            }
        });
        // Registered here and unregistered in onDestroy, so broadcasts are received over the whole
        // span between the two.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("saved_delete_refresh"));
        return v;
    }

    /**
     * Reads allfiles, so it relies on a completed non-empty load; a count of zero hides the
     * counter and shows the empty view, while a non-zero count does not undo that.
     */
    public void refresh(){
        Log.i("visible..11", "onCreateView: "+allfiles.size() );
        total_size_tv.setText("Status Downloaded : " + allfiles.size());
        if (allfiles.size()==0){
            total_size_tv.setVisibility(View.GONE);
            no_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void DownloadButtonVisibility(Boolean status) {
        Log.i("visible..11", "onCreateView: ");
        enableSelection();

    }


    @Override
    public void TotalIyem(int itemSelected) {
        setPageTitle(itemSelected);
    }

    public void CheckboxDisable() {
        if (hasimage) {
            adapterList.setSelectionMode(false);
        }
    }

    /**
     * The chosen item comes back to onMenuItemClick, since this fragment is the popup's listener.
     */
    private void showPopupmenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.status_menu);
        popupMenu.show();

    }



    @Override
    public void onHelperFinished(ArrayList<File> savedArraylist) {
        Log.i("TAG..11>>", "onHelperFinished:>>00 " + savedArraylist.size());
        Log.i("slider..11","onhelper");
        // A listing that arrives after the user left the screen is dropped.
        if (getActivity() == null) {
            return;
        }

        // On a null or empty result this returns early after emptying the lists, the adapter and
        // the counter of an earlier load, and showing the empty view.
        if (savedArraylist == null || savedArraylist.size() <= 0) {
            if (no_status != null) {
                no_status.setVisibility(View.VISIBLE);
            }
            if (allfiles != null) {
                allfiles.clear();
                images.clear();
                videos.clear();
                adapterList.updateList(allfiles);
                total_size_tv.setText("Status Downloaded : 0");
            }
            return;
        } else {
            no_status.setVisibility(View.GONE);
        }

        // New lists are built on each load, so the filter menu works on the newest listing.
        allfiles = new ArrayList<>();
        images = new ArrayList<>();
        videos = new ArrayList<>();

        for (File f : savedArraylist) {
            // Only the suffix decides: "a.mp4" goes to videos, while "b.jpg" or any other name
            // goes to images; every file also goes to allfiles.
            if (f.getAbsoluteFile().getName().endsWith(".mp4")) {
                videos.add(f);

            }else {
                images.add(f);
            }
            allfiles.add(f);

        }
        Log.i("TAG..11>>", "onHelperFinished:>>11 " + images.size() + ".." + allfiles.size() + ".." + videos.size());
        // The list is non-empty at this point, since the empty case returned above.
        if (allfiles.size() > 0) {
            hasimage = true;
            total_size_tv.setText("Status Downloaded : " + allfiles.size());
        }
        // The fragment is passed as both listeners, so selection, count and deletion events all
        // come back here.
        adapterList = new DownloadedStatusAdapter(allfiles, getActivity(), this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapterList);

        // The listing is non-empty past the early return, so this always hides txt_noitem.
        if (savedArraylist.size() == 0) {
            txt_noitem.setVisibility(View.VISIBLE);
        } else {
            txt_noitem.setVisibility(View.GONE);
        }

    }

    @Override
    public void eventDeleted(boolean isDeleted) {
        // After a reported deletion, selection ends first and then the folder is listed again.
        if (isDeleted) {
            disableSelection();
            new FilesHelper(SavedImageStory.this, AppUtils.WHATSAPP_STATUS_DIR_GALLERY).loadHelper();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Each setting of isDownloaded causes one reload, and only while the page is visible.
        if (isVisibleToUser && isDownloaded) {
            new FilesHelper(SavedImageStory.this, AppUtils.WHATSAPP_STATUS_DIR_GALLERY).loadHelper();
            isDownloaded = false;
        }

    }

    /**
     * Sharing ends selection here; deleteall does not, leaving that to eventDeleted when it
     * reports true.
     */
    public void shareAll() {
        adapterList.shareAllFiles();
        disableSelection();
    }
    public void deleteall() {
        adapterList.deleteAllFiles();
    }

    /**
     * The three filter ids swap both the counter and the adapter list and return true; any other
     * id returns false. Before the first non-empty load the lists are null, so a choice is
     * consumed with no change.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Log.d("SavedImageStory", "Test onMenuItemClick"+menuItem.getItemId());
        switch (menuItem.getItemId()) {
            case R.id.status_images:
                if (images!=null){
                    total_size_tv.setText("Status Downloaded : " + images.size());
                    adapterList.updateList(images);
                }
                return true;
            case R.id.status_videos:
                if (videos!=null){
                    total_size_tv.setText("Status Downloaded : " + videos.size());
                    adapterList.updateList(videos);
                }
                return true;
            case R.id.status_all:
                if (allfiles!=null) {
                    Log.i("allfiej>..", "onMenuItemClick: "+allfiles.size() );
                    total_size_tv.setText("Status Downloaded : " + allfiles.size());
                    adapterList.updateList(allfiles);
                 }
                return true;
        }
        return false;

    }

    /**
     * Inner class, so it holds the fragment both implicitly and through its field; the menu
     * resource is fixed when the bar opens.
     */
    class ActionModeCallback implements ActionMode.Callback {
        final int menu_lauout;

        SavedImageStory savedImageStory;

        public ActionModeCallback(SavedImageStory savedImageStory, int menu_lauout) {
            this.savedImageStory = savedImageStory;
            this.menu_lauout = menu_lauout;

        }


        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(this.menu_lauout, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the platform that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.delete_wa_file) {
                savedImageStory.deleteObject();
                return true;
            } else if (menuItem.getItemId() == R.id.share_wa_file) {
                savedImageStory.shareObject();
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Closing the bar from its own controls also clears the selection.
            savedImageStory.disableSelection();
        }
    }

    private void shareObject() {
        shareAll();
    }

    private void deleteObject() {
        deleteall();
    }

    /**
     * Non-null only while the bar is open, so enableSelection reuses an open bar instead of
     * starting another.
     */
    private ActionModeCallback mActionModeCallback = null;
    private ActionMode mActionMode = null;

    private void refreshPage() {

        // isLongclick marks an adapter in selection mode; clearing it and calling
        // notifyDataSetChanged redraws every item without checkboxes.
        if (adapterList != null && adapterList.isLongclick) {
            CheckboxDisable();
            adapterList.isLongclick = false;
            adapterList.notifyDataSetChanged();
        }

    }

    private void setPageTitle(int count) {
        if (mActionMode != null) {
            mActionMode.setTitle("Selected : " + count);
        }
    }

    private void enableSelection() {
        if (mActionMode == null) {
            mActionModeCallback = new ActionModeCallback(this, R.menu.wa_saved_status_longclick_menu);
            mActionMode = getActivity().startActionMode(mActionModeCallback);
        }

        // The title resets to zero on each call, even for an already open bar; TotalIyem later
        // sets the real count.
        setPageTitle(0);
    }

    public void disableSelection() {
        // The field is cleared only after finish, and refreshPage then resets the adapter's
        // selection state.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
            refreshPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }
}
