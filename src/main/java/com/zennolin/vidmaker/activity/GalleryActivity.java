/*
 * Shows a grid of videos, either every video the device media store lists or the files of one
 * folder, and lets the user play, select, share, delete, rename or copy them. setListRefresh picks
 * the source from path: with no path it queries the media store at once, otherwise it starts a
 * FilesHelper and the grid is built in onHelperFinished; both routes put a new GalleryAdapter over
 * videoList. A long press turns on the adapter's btnVisible selection mode, which row binding, the
 * toolbar buttons and back handling all read. Confirmations come back as local broadcasts whose
 * event names match those passed to CustomPromptUtil, and the receiver then edits the adapter's
 * list at custom_position.
 */
package com.zennolin.vidmaker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.callback.HelperListener;
import com.zennolin.vidmaker.custom_prompt.CustomPromptUtil;
import com.zennolin.vidmaker.helper.FilesHelper;
import com.zennolin.vidmaker.model.VideoModel;
import com.zennolin.vidmaker.utils.AppUtils;
import com.zennolin.vidmaker.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HelperListener so that it can be handed to FilesHelper, and the folder's files reach
 * the grid through onHelperFinished.
 */
public class GalleryActivity extends BaseActivity implements HelperListener
{
    private Toolbar toolbar;
    private GridView gridView;
    private TextView noApps;
    private ArrayList<VideoModel> videoList;
    private GalleryAdapter adapter;
    private ImageView btnDelete;
    private ImageView btnShare;
    /**
     * Count shown in the toolbar as "Selected : n"; raised on a long press and on each check,
     * lowered on each uncheck, and set back to 0 by setSelectionMode.
     */
    private int selectItemCount;
    /**
     * Holds the position text of the item that started selection mode; only its size is read, as
     * the delete button's test that a selection exists, and it is cleared after a bulk delete and
     * on back.
     */
    private ArrayList<String> totalRecord;
    /**
     * Folder to list, or null to list the media store; taken from the launching intent and later
     * replaced by the filter dialog.
     */
    private String path;
    /**
     * Index of the item whose popup menu was used, kept so the receiver knows which entry a delete
     * or rename confirmation refers to.
     */
    private int custom_position;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only gets events while the
     * activity exists.
     */
    public BroadcastReceiver mMessageReceiver;
    /**
     * Filter choice index: 0 for all videos, 1 for the editor folder, 2 for the reverse folder; it
     * also preselects the option the next time the dialog opens.
     */
    private int checkedItemVideo;
    
    public GalleryActivity() {
        this.selectItemCount = 0;
        this.path = null;
        // Handles the result events sent back by the custom prompts
        this.mMessageReceiver = new BroadcastReceiver() {
            public void onReceive(final Context context, final Intent intent) {
                try {
                    // Events without the listenerEvent extra, or with a name not listed below, are
                    // ignored.
                    final String event = intent.getStringExtra("listenerEvent");
                    if (event != null) {
                        switch (event) {
                            case "galley_all_delete": {
                                // A bulk delete is only offered in selection mode, so the back
                                // call after it leaves selection mode rather than closing the
                                // screen.
                                GalleryActivity.this.deleteVideo();
                                GalleryActivity.this.onBackPressedListner();
                                break;
                            }
                            case "galley_delete": {
                                // custom_position indexes adapter.mlist, which is the same list
                                // object as videoList because each adapter is built over it.
                                final File file = new File(GalleryActivity.this.adapter.mlist.get(GalleryActivity.this.custom_position).getVideoPath());
                                if (file.exists()) {
                                    if (file.delete()) {
                                        GalleryActivity.this.adapter.mlist.remove(GalleryActivity.this.custom_position);
                                        GalleryActivity.this.adapter.notifyDataSetChanged();
                                        GalleryActivity.this.toastMsg("Deleted Successfully");
                                        AppUtils.refreshGallery(context, file);
                                        // Once the last item is gone the empty-state text replaces
                                        // the grid.
                                        if (GalleryActivity.this.adapter.mlist.size() == 0) {
                                            GalleryActivity.this.noApps.setVisibility(View.VISIBLE);
                                            GalleryActivity.this.gridView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                else {
                                    GalleryActivity.this.toastMsg("File path not exists");
                                }
                                // A single delete done while items are selected also drops the
                                // selection, because positions may have shifted.
                                if (GalleryActivity.this.adapter.btnVisible) {
                                    GalleryActivity.this.onBackPressedListner();
                                }
                                break;
                            }
                            case "gallery_rename": {
                                final String newName = intent.getStringExtra("rename_file");
                                // Nothing is renamed when the new name is null or empty; on a
                                // failed renameTo the model is also left unchanged.
                                final VideoModel videoModel = GalleryActivity.this.videoList.get(GalleryActivity.this.custom_position);
                                if (newName != null && newName.length() > 0) {
                                    final File file = new File(videoModel.getVideoPath());
                                    // The new file keeps its folder, and newName is used whole as
                                    // the file name.
                                    final File renamed = new File(file.getParent() + File.separator + newName);
                                    System.out.println("GalleryActivity.onClick rename_text " + renamed.toString());
                                    if (file.renameTo(renamed)) {
                                        videoModel.setVideoName(newName);
                                        videoModel.setVideoPath(renamed.toString());
                                        AppUtils.refreshGallery(context, renamed);
                                        GalleryActivity.this.adapter.notifyDataSetChanged();
                                        // Rebuilds the whole list from its source, so the grid
                                        // shows the renamed entry as the source now reports it.
                                        GalleryActivity.this.setListRefresh();
                                        GalleryActivity.this.toastMsg("Renamed Successfully");
                                        break;
                                    }
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        this.checkedItemVideo = 0;
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_gallery);
        // Views and button listeners must exist before onResume calls setListRefresh, which reads
        // the toolbar, grid and buttons.
        this.init();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mMessageReceiver, new IntentFilter("custom-event-name"));
    }
    
    private void init() {
        this.toolbar = this.findViewById(R.id.toolbar);
        // A null extra means the screen starts in media store mode.
        this.path = this.getIntent().getStringExtra("extra_gallery_page");
        this.toolbar.setTitleTextColor(this.getResources().getColor(android.R.color.white));
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        this.gridView = this.findViewById(R.id.gridView);
        this.noApps = this.findViewById(R.id.noApps);
        this.btnDelete = this.findViewById(R.id.btn_delete);
        this.btnShare = this.findViewById(R.id.btn_share);
        ((LinearLayout)this.findViewById(R.id.bannerAds)).addView(this.getBannerHeader());
        this.totalRecord = new ArrayList<>();
        // Opens the bulk delete prompt only in selection mode with a recorded selection; the
        // deletion itself waits for the galley_all_delete event.
        this.btnDelete.setOnClickListener(view -> {
            if (this.adapter != null) {
                if (this.adapter.btnVisible) {
                    if (totalRecord.size() > 0) {
                        CustomPromptUtil.openCustomPrompt(this, getResources().getString(R.string.delete_image), getResources().getString(R.string.delete_msg), getResources().getString(R.string.yes), "galley_all_delete");
                    } else {
                        this.toastMsg("Please Select Items");
                    }
                } else {
                    this.toastMsg("Please Select Items");
                }
            } else {
                this.toastMsg("No Videos");
            }
        });

        // Collects the paths of all checked items, walking from the end, so the last checked item
        // comes first in the shared list.
        this.btnShare.setOnClickListener(view -> {
            if (this.adapter != null) {
                if (this.adapter.btnVisible) {
                    List<String> list = new ArrayList<>();
                    for (int i = this.adapter.getCount() - 1; i >= 0; --i) {
                        if (this.adapter.mlist.get(i).isChecked) {
                            list.add(this.adapter.mlist.get(i).getVideoPath());
                        }
                    }
                    AppUtils.MultiShare(this, list);
                } else {
                    this.toastMsg("Please Select First");
                }
            } else {
                this.toastMsg("No Videos");
            }
        });

    }
    
    /**
     * Reloads on every resume, so files added or removed while away show up again.
     */
    protected void onResume() {
        super.onResume();
        this.setListRefresh();
    }
    
    private void setListRefresh() {
        // A new list is made for each refresh, so an adapter built earlier keeps its own old list
        // until it is replaced.
        this.videoList = new ArrayList<>();
        if (this.path != null) {
            this.toolbar.setTitle(this.getApplicationContext().getResources().getString(R.string.my_creations));
            if (new File(this.path).exists()) {
                // videoList stays empty here until onHelperFinished fills it and installs a new
                // adapter.
                new FilesHelper(this, this, this.path).loadHelper();
            }
            else {
                this.noApps.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
            }
        }
        else {
            this.toolbar.setTitle(this.getApplicationContext().getResources().getString(R.string.video_player));
            this.videoList = this.getVideos();
            if (this.videoList.size() > 0) {
                this.gridView.setVisibility(View.VISIBLE);
                this.noApps.setVisibility(View.GONE);
                this.adapter = new GalleryAdapter(this, this.videoList);
                this.gridView.setAdapter(this.adapter);
                // A new adapter always starts with btnVisible false, so this always hides both
                // buttons and a refresh ends any selection.
                if (this.adapter.btnVisible) {
                    this.btnDelete.setVisibility(View.VISIBLE);
                    this.btnShare.setVisibility(View.VISIBLE);
                }
                else {
                    this.btnShare.setVisibility(View.GONE);
                    this.btnDelete.setVisibility(View.GONE);
                }
            }
            else {
                this.noApps.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
            }
        }
    }
    
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_video_filter, menu);
        // The filter item is hidden whenever the screen was opened on a folder path.
        if (this.path != null) {
            menu.findItem(R.id.action_filter).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_filter: {
                this.chooseVideo();
                break;
            }
            case android.R.id.home: {
                this.finish();
                break;
            }
        }
        // The home action finishes the activity before the superclass handler runs.
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public void onHelperFinished(final ArrayList<File> list) {
        // Turns each returned file into a model named after the file and dated by its last change
        // time, then shows the grid; an empty result shows the empty-state text instead.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                final VideoModel videoModel = new VideoModel();
                videoModel.setVideoPath(list.get(i).getAbsolutePath());
                videoModel.setVideoDate(list.get(i).lastModified());
                videoModel.setVideoName(list.get(i).getName());
                videoModel.setChecked(false);
                this.videoList.add(videoModel);
            }
            this.gridView.setVisibility(View.VISIBLE);
            this.noApps.setVisibility(View.GONE);
            // Builds a new adapter over videoList, which setListRefresh has just reset, so no
            // selection survives the reload.
            this.adapter = new GalleryAdapter(this, this.videoList);
            this.gridView.setAdapter(this.adapter);
            if (this.adapter.btnVisible) {
                this.btnDelete.setVisibility(View.VISIBLE);
                this.btnShare.setVisibility(View.VISIBLE);
            }
            else {
                this.btnShare.setVisibility(View.GONE);
                this.btnDelete.setVisibility(View.GONE);
            }
        }
        else {
            this.noApps.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.GONE);
        }
    }
    
    private void deleteVideo() {
        // Walks from the end so that removing index i never moves the items not yet visited: with
        // checked items at 1 and 3, index 3 is removed first and index 1 still points at the same
        // entry.
        for (int i = this.adapter.getCount() - 1; i >= 0; --i) {
            if (this.adapter.mlist.get(i).isChecked) {
                final File file = new File(this.adapter.mlist.get(i).getVideoPath());
                if (file.exists()) {
                    if (file.delete()) {
                        AppUtils.refreshGallery(this, file);
                        this.adapter.mlist.remove(i);
                        this.toastMsg("Deleted Successfully");
                    }
                }
                else {
                    // A missing file keeps its entry in the list; only deleted files are removed.
                    this.toastMsg("File path not exists");
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        // Clearing the recorded selection means the delete button asks for a new long press before
        // it prompts again.
        this.totalRecord.clear();
        if (this.adapter.mlist.size() == 0) {
            this.noApps.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.GONE);
        }
    }
    
    public void onBackPressed() {
        if (this.adapter != null) {
            // In selection mode back only clears the selection; it closes the screen only when
            // nothing is being selected.
            if (this.adapter.btnVisible) {
                this.setSelectionMode(false);
                this.totalRecord.clear();
            }
            else {
                this.totalRecord.clear();
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }
    
    /**
     * Lets the receiver's anonymous class reach the back handling through one private call.
     */
    private void onBackPressedListner() {
        this.onBackPressed();
    }
    
    /**
     * Switching mode always unchecks every item and resets the count and title, so callers can use
     * it to leave selection mode cleanly.
     */
    public void setSelectionMode(final boolean btnVisible) {
        this.adapter.btnVisible = btnVisible;
        // getCount is read once before the loop; the loop only changes flags, so the size does not
        // change while it runs.
        for (int count = this.adapter.getCount(), i = 0; i < count; ++i) {
            if (this.adapter.mlist.get(i).isChecked) {
                this.adapter.mlist.get(i).setChecked(false);
            }
        }
        this.selectItemCount = 0;
        this.toolbar.setTitle(this.getApplicationContext().getResources().getString(R.string.my_creations));
        this.adapter.notifyDataSetChanged();
    }
    
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mMessageReceiver);
    }
    
    public ArrayList<VideoModel> getVideos() {
        final ArrayList<VideoModel> list = new ArrayList<VideoModel>();
        // Asks the media store for every video, newest first by the datetaken column, reading the
        // title, date and file path of each row.
        final Cursor cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String title = cursor.getString(cursor.getColumnIndex("title"));
                final long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                final String videoPath = cursor.getString(cursor.getColumnIndex("_data"));
                final VideoModel videoModel = new VideoModel();
                // Rows whose file is no longer on disk are skipped, so stale media store entries
                // never reach the grid.
                if (new File(videoPath).exists()) {
                    videoModel.setVideoPath(videoPath);
                    videoModel.setVideoDate(dateTaken);
                    videoModel.setVideoName(title);
                    videoModel.setChecked(false);
                    list.add(videoModel);
                }
            }
            // The cursor is closed only after every row has been read.
            cursor.close();
        }
        return list;
    }
    
    private void chooseVideo() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Filter");
        // Tapping an option only records its index; nothing changes until Okay is pressed.
        builder.setSingleChoiceItems(new String[] { "All Videos", this.getResources().getString(R.string.video_editor), this.getResources().getString(R.string.reverse_video) }, this.checkedItemVideo, (dialogInterface, which) -> this.checkedItemVideo = which);
        builder.setPositiveButton("Okay", (dialogInterface, n) -> {
            // Option 0 clears path so the media store is listed, while options 1 and 2 list a
            // fixed app folder.
            switch (this.checkedItemVideo) {
                case 0: {
                    this.path = null;
                    this.setListRefresh();
                    break;
                }
                case 1: {
                    this.path = Constants.VIDEO_FOLDER_PATH;
                    this.setListRefresh();
                    break;
                }
                case 2: {
                    this.path = Constants.REVERSE_VIDEO_FOLDER_PATH;
                    this.setListRefresh();
                    break;
                }
            }
        });
        // Not Now keeps the current list, but the index last tapped stays stored in
        // checkedItemVideo.
        builder.setNegativeButton("Not Now", null);
        builder.create().show();
    }
    
    /**
     * Adapter for the grid; btnVisible marks selection mode and mlist is the list it was built
     * with, so edits the activity makes through mlist also change videoList.
     */
    public class GalleryAdapter extends BaseAdapter
    {
        private Context context;
        public Boolean btnVisible;
        private ArrayList<VideoModel> mlist;
        
        public GalleryAdapter(final Context context, final ArrayList<VideoModel> mlist) {
            this.btnVisible = false;
            this.context = context;
            this.mlist = mlist;
        }
        
        public int getCount() {
            return this.mlist.size();
        }
        
        public Object getItem(final int position) {
            return this.mlist.get(position);
        }
        
        public long getItemId(final int position) {
            // Every row reports the same id, 0.
            return 0L;
        }
        
        /**
         * Rows are recycled, so every text, visibility and listener is set again for each
         * position; the listeners capture position for this binding only.
         */
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_gallery, viewGroup, false);
                viewHolder.mainRL = convertView.findViewById(R.id.mainRL);
                viewHolder.videoName = convertView.findViewById(R.id.videoName);
                viewHolder.videoThumb = convertView.findViewById(R.id.videoThumb);
                viewHolder.videoPlay = convertView.findViewById(R.id.videoPlay);
                viewHolder.videoMenu = convertView.findViewById(R.id.videoMenu);
                viewHolder.videoDate = convertView.findViewById(R.id.videoDate);
                viewHolder.cb = convertView.findViewById(R.id.checkbox);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            final String videoName = this.mlist.get(position).getVideoName();
            final long videoDate = this.mlist.get(position).getVideoDate();
            viewHolder.videoName.setText(videoName);
            viewHolder.videoDate.setText(AppUtils.getDate(videoDate));
            AppUtils.loadImage(this.context, this.mlist.get(position).getVideoPath(), viewHolder.videoThumb, true);
            // The checkbox is set from the model on each bind, so a recycled row shows the right
            // state for its new position.
            viewHolder.cb.setChecked(this.mlist.get(position).isChecked);
            // Each bind also sets the activity's delete and share buttons from the selection flag,
            // keeping them in step with the mode.
            if (this.btnVisible) {
                viewHolder.cb.setVisibility(View.VISIBLE);
                viewHolder.videoPlay.setVisibility(View.GONE);
                GalleryActivity.this.btnDelete.setVisibility(View.VISIBLE);
                GalleryActivity.this.btnShare.setVisibility(View.VISIBLE);
            }
            else {
                this.btnVisible = false;
                viewHolder.cb.setVisibility(View.GONE);
                viewHolder.videoPlay.setVisibility(View.VISIBLE);
                GalleryActivity.this.btnDelete.setVisibility(View.GONE);
                GalleryActivity.this.btnShare.setVisibility(View.GONE);
            }
            // A long press starts selection mode with this item selected
            viewHolder.mainRL.setOnLongClickListener(view -> {
                    // Only the first long press, outside selection mode, starts selecting; later
                    // long presses change nothing.
                    if (!this.btnVisible) {
                        this.btnVisible = true;
                        // Records the position so the delete button sees that a selection exists.
                        GalleryActivity.this.totalRecord.add("" + position);
                        this.mlist.get(position).setChecked(true);
                        GalleryActivity.this.btnDelete.setVisibility(View.VISIBLE);
                        GalleryActivity.this.btnShare.setVisibility(View.VISIBLE);
                        GalleryActivity.this.selectItemCount++;
                        GalleryActivity.this.toolbar.setTitle("Selected : " + GalleryActivity.this.selectItemCount);
                        this.notifyDataSetChanged();
                        // Returns false in both branches, so the long press is not reported as
                        // consumed.
                        return false;
                    } else {
                        return false;
                    }
                });

            viewHolder.mainRL.setOnClickListener(view -> {
                if (this.btnVisible) {
                    // performClick toggles the checkbox, and the model and counter then copy its
                    // new state: a checked item raises the count by 1 and an unchecked one lowers
                    // it by 1.
                    viewHolder.cb.performClick();
                    this.mlist.get(position).setChecked(viewHolder.cb.isChecked());
                    if (viewHolder.cb.isChecked()) {
                        GalleryActivity.this.selectItemCount++;
                    }
                    else {
                        GalleryActivity.this.selectItemCount--;
                    }
                    GalleryActivity.this.toolbar.setTitle("Selected : " + GalleryActivity.this.selectItemCount);
                }
                else {
                    // Outside selection mode a tap opens the preview for the video's path.
                    GalleryActivity.this.startPreviewActivity(this.mlist.get(position).getVideoPath());
                }
            });
            viewHolder.videoMenu.setOnClickListener(view -> this.menuPopup((Activity)this.context, viewHolder, position));
            return convertView;
        }
        
        /**
         * Delete and rename only store the position and open a prompt; the work is done in the
         * receiver once the matching event arrives, while download and share act at once.
         */
        private void menuPopup(final Activity activity, final ViewHolder viewHolder, final int position) {
            final PopupMenu popupMenu = new PopupMenu(activity, viewHolder.videoMenu);
            popupMenu.getMenuInflater().inflate(R.menu.menu_gallery, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.action_delete: {
                        GalleryActivity.this.custom_position = position;
                        CustomPromptUtil.openCustomPrompt(activity, "Delete Video", "Are you sure want to delete?", "Yes", "galley_delete");
                        break;
                    }
                    case R.id.action_rename: {
                        GalleryActivity.this.custom_position = position;
                        final String name = new File(this.mlist.get(position).getVideoPath()).getName();
                        // Splits the name at its last dot: for "clip.mp4" dot is 4, giving "clip"
                        // and ".mp4"; with no dot, dot is the length, so substring(dot) yields
                        // nothing.
                        final int dot = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                        final String extension = name.substring(dot);
                        CustomPromptUtil.openCustomPrompt(activity, name.substring(0, dot), extension, "Save", "gallery_rename");
                        break;
                    }
                    case R.id.action_download: {
                        // The video is copied into the folder given by AppUtils.downloadFile and
                        // the toast follows right away.
                        AppUtils.copyFileOrDirectory(this.mlist.get(position).getVideoPath(), AppUtils.downloadFile(activity));
                        GalleryActivity.this.toastMsg("Downloaded Successfully");
                        break;
                    }
                    case R.id.action_share: {
                        AppUtils.share(activity, new File(this.mlist.get(position).getVideoPath()));
                        break;
                    }
                    case R.id.action_whatspp: {
                        AppUtils.shareVideoWhatsApp(activity, new File(this.mlist.get(position).getVideoPath()));
                        break;
                    }
                }
                return true;
            });
            popupMenu.show();
        }
        
        /**
         * Caches the row's views in the row tag, so recycled rows skip findViewById lookups.
         */
        private class ViewHolder
        {
            private TextView videoName;
            private ImageView videoThumb;
            private ImageView videoPlay;
            private ImageView videoMenu;
            private RelativeLayout mainRL;
            private TextView videoDate;
            private CheckBox cb;
        }
    }
}
