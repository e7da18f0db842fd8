/*
 * Lists the .mp4 files found under AppUtils.WHATSAPP_STATUS_DIR in a two-column grid and lets the
 * user select several of them to save or share from a contextual action bar. onCreateView passes
 * the fragment to FilesHelper as its HelperListener, and the file list comes back in
 * onHelperFinished. That method starts statusAsyncTask, which filters the videos off the main
 * thread, updates MediaPreferences and then binds a DashboardVideoStoryAdapter. The adapter
 * reports selections through the CallBackListener methods, which open the action mode and update
 * its title. The action mode's save and share items call back into the fragment, which then clears
 * the checkboxes and closes the mode. mAdapter, hasvideo and mActionMode are shared by all of
 * these steps.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.Listener.HelperListener;
import com.zennolin.vidmaker.statusDownloader.adapter.DashboardVideoStoryAdapter;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;
import com.zennolin.vidmaker.statusDownloader.utils.FilesHelper;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryVideoFragment extends Fragment implements HelperListener, CallBackListener {
    /**
     * Set to true by the background scan once it finds at least one .mp4, and never set back to
     * false in this class.
     */
    private boolean hasvideo = false;
    private DashboardVideoStoryAdapter mAdapter;
    private RecyclerView recyclerView;


    /**
     * Creates a new fragment on each call, so each host adds its own and none keeps an earlier
     * host's views.
     */
    public static StoryVideoFragment newInstance() {
        return new StoryVideoFragment();
    }

    public static final String RADIO_DATASET_CHANGED = "com.yourapp.app.RADIO_DATASET_CHANGED";
    private RelativeLayout tv_no_status;
    private MediaPreferences preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(view);
        Log.i("lag>>...0011", "onCreateView: " );
        recyclerView = view.findViewById(R.id.all_post);
        tv_no_status = view.findViewById(R.id.tv_no_status);
        preferences = new MediaPreferences(getActivity());
        System.out.println("my mp4data fsdfsdfsad   " + preferences.getnewstoryvideo());
        LinearLayout adsbanner = view.findViewById(R.id.adsbanner);
        // Starts the listing of the status folder; the result arrives in onHelperFinished.
        new FilesHelper(this, AppUtils.WHATSAPP_STATUS_DIR).loadHelper();
        return view;
    }

    /**
     * Acts only once videos were found and the adapter is in long-click mode; setSelectionMode(false)
     * then clears the checkboxes.
     */
    public void VideoCheckboxDisable() {
        if (hasvideo) {
            if (mAdapter.isLongClick == true) {
                mAdapter.setSelectionMode(false);
            }

        }
    }

    @Override
    public void onHelperFinished(ArrayList<File> files) {
        Log.i("lag>>...0022", "onCreateView: "  + files.size());
        // A listing that arrives after the screen was destroyed (e.g. on rotation) is dropped.
        if (getActivity() == null) {
            return;
        }
        if (files != null && files.size() > 0) {


            // The filtering runs in the background, while the loop below decides on the empty
            // notice in the meantime.
            new statusAsyncTask(files, StoryVideoFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Works as a flag: the first .mp4 sets it to 1 and it stays 1. For example, [a.jpg,
            // b.mp4] keeps the notice hidden, while [a.jpg] leaves 0 and shows tv_no_status. This
            // method never hides the notice again.
            int videocount = 0;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getName().endsWith(".mp4")) {
                    videocount = 1;
                }
            }
            if (videocount == 0) {
                tv_no_status.setVisibility(View.VISIBLE);
            }
        } else {
            tv_no_status.setVisibility(View.VISIBLE);
        }
    }

    private class statusAsyncTask extends AsyncTask<Void, Void, List<File>> {
        private final List<File> status;
        private CallBackListener callBackListener;
        private ProgressDialog progressDialog;

        statusAsyncTask(List<File> status, CallBackListener callBackListener) {
            this.status = status;
            this.callBackListener = callBackListener;
        }

        @Override
        protected List<File> doInBackground(Void... voids) {
            // Its own list, so a scan still running for an earlier view adds nothing to this one.
            List<File> videos = new ArrayList<>();
            for (File file : status) {
                // The match is case-sensitive, so a file ending in ".MP4" is left out.
                if (file.getAbsolutePath().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
            if (preferences.getnewstoryvideo() == videos.size()) {
                preferences.setgalleryvideocountbool(true);
            } else {
                preferences.setgalleryvideocountbool(false);
            }

            preferences.setnewstoryvideo(videos.size());
            if (videos.size() > 0) {
                hasvideo = true;
            }
            return videos;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the scan. The dialog is dismissed in onPostExecute
            // only when the activity still exists.
            progressDialog = ProgressDialog.show(getActivity(), "Fetching...", "Wait for sometime");
        }

        @Override
        protected void onPostExecute(List<File> videos) {
            super.onPostExecute(videos);
            // A fragment whose screen was destroyed meanwhile (e.g. on rotation) has no activity
            // left to bind to.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // The fragment is passed as the callback, so selection events from the adapter reach
            // DownloadButtonVisibility and TotalIyem.
            mAdapter = new DashboardVideoStoryAdapter(getActivity(), videos, callBackListener);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void eventDeleted(boolean isFileDeleted) {

    }

    @Override
    public void DownloadButtonVisibility(Boolean isclick) {

        enableSelection();
    }

    /**
     * The count only appears while an action mode is active, because setPageTitle does nothing
     * otherwise.
     */
    @Override
    public void TotalIyem(int total) {
        setPageTitle(total);
    }

    public void VideosDownloadButton() {


    }


    /**
     * Needs mAdapter, which exists only after the scan has finished and bound the grid.
     */
    public void Videodownload() {

        mAdapter.DownloadVideos();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }


    private ActionModeCallback mActionModeCallback = null;
    private ActionMode mActionMode = null;

    /**
     * Static, so it refers to the fragment only through the explicit storyVideoFragment reference.
     * The menu resource is passed in by enableSelection.
     */
    static class ActionModeCallback implements ActionMode.Callback {
        final int menu_lauout;

        StoryVideoFragment storyVideoFragment;


        public ActionModeCallback(StoryVideoFragment storyVideoFragment, int menu_id) {
            this.storyVideoFragment = storyVideoFragment;
            this.menu_lauout = menu_id;
        }


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(menu_lauout, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the platform that the menu was not changed after it was
            // created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.save_wa_file) {
                HelperClass.getInstance().showProgressDialog(storyVideoFragment.getContext());
                // The save starts 2000 ms after HelperClass shows its progress dialog. The Handler
                // is created on the thread that handles the click, so saveObject runs on that same
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storyVideoFragment.saveObject();

                    }
                }, 2000);


                return true;
            } else if (item.getItemId() == R.id.share_wa_file) {
                storyVideoFragment.shareObject();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the bar closes, including when the user closes it, so the fragment's
            // mode reference and the adapter's selection state are reset as well.
            storyVideoFragment.disableSelection();
        }
    }


    /**
     * Shares the selected files, then clears the checkboxes and ends the action mode.
     */
    private void shareObject() {
        mAdapter.shareallfiles();

        VideoCheckboxDisable();
        disableSelection();

    }

    private void saveObject() {
        Videodownload();
        VideoCheckboxDisable();
        disableSelection();

    }

    /**
     * Acts only while the adapter is in long-click mode: it clears that flag and redraws every
     * item.
     */
    private void refreshPage() {
        if (mAdapter != null && mAdapter.isLongClick) {


            VideoCheckboxDisable();

            mAdapter.isLongClick = false;
            mAdapter.notifyDataSetChanged();


        }


    }

    private void setPageTitle(int count) {
        if (mActionMode != null) {
            mActionMode.setTitle("Selected : " + count);
        }

    }

    /**
     * Creates the action mode only once. Later calls keep the existing bar and only reset its
     * title to "Selected : 0".
     */
    private void enableSelection() {

        if (mActionMode == null) {
            mActionModeCallback = new ActionModeCallback(this, R.menu.wa_status_longclick_menu);
            mActionMode = getActivity().startActionMode(mActionModeCallback);
        }
        setPageTitle(0);

    }

    /**
     * Does nothing when no mode is active. Otherwise it closes the bar, drops the reference so
     * that the next selection opens a new one, and resets the adapter.
     */
    public void disableSelection() {
        if (mActionMode != null) {

            mActionMode.finish();

            mActionMode = null;
            refreshPage();
        }
    }

}
