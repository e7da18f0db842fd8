/*
 * Lists the status folder, keeps only the ".jpg" files and shows them in a two-column grid, with a
 * button that opens SavedActivity and a contextual action bar for saving or sharing selected
 * items. FilesHelper delivers the listing to onHelperFinished, which launches statusAsyncTask on
 * the thread pool. The task filters off the main thread, records the image count in
 * MediaPreferences, and in onPostExecute builds a new DashboardStoriesAdapter. That adapter calls
 * back through DownloadButtonVisibility and TotalIyem to open or close the bar and set its title,
 * and the bar's items call saveObject or shareObject, which end selection after acting.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Activity.SavedActivity;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.Listener.HelperListener;
import com.zennolin.vidmaker.statusDownloader.adapter.DashboardStoriesAdapter;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;
import com.zennolin.vidmaker.statusDownloader.utils.FilesHelper;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StoryImageFragment extends Fragment implements HelperListener, CallBackListener {
    /**
     * Null until the first statusAsyncTask reaches onPostExecute; DownloadStatus dereferences it
     * without a check.
     */
    private DashboardStoriesAdapter mAdapter;
    private RecyclerView recyclerView;
    private MediaPreferences preferences;
    /**
     * hasimage is written by the background task and read on the main thread in CheckboxDisable.
     */
    private boolean checkboxstate,hasimage;
    private  RelativeLayout tv_no_status;
    private ImageView open_downloads;
    private boolean isOptionMenuVisible = false;


    public StoryImageFragment() {
    }

    /**
     * A new fragment on each call, so each host adds its own and none keeps an earlier host's views.
     */
    public static StoryImageFragment newInstance() {
        return new StoryImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.storyimage_fragment_layout, container, false);
        ButterKnife.bind(view);
        recyclerView = view.findViewById(R.id.all_post);
        tv_no_status=view.findViewById(R.id.tv_no_status);
        open_downloads=view.findViewById(R.id.dwnlds_button);
        preferences = new MediaPreferences(getActivity());
        open_downloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SavedActivity.class));
            }

        });
        // Starts listing the status folder; the result comes back through onHelperFinished.
        new FilesHelper(StoryImageFragment.this, AppUtils.WHATSAPP_STATUS_DIR).loadHelper();
        return view;
    }


    @Override
    public void onHelperFinished(ArrayList<File> fileList) {
        // Calls size() on fileList directly, so the listing is expected to be non-null.
        Log.i("status...size1", String.valueOf(fileList.size()));
        if (fileList.size() > 0) {
            // The task is started before the scan below, and both only read fileList.
            new statusAsyncTask(this, fileList, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            boolean isPresent=false;
            // Shows the empty view when no name ends in ".jpg": ["a.mp4", "b.jpg"] leaves it
            // hidden, while ["a.mp4"] shows it even though the task still builds an empty grid.
            // This view is never hidden again in this class.
            for(int i=0;i<fileList.size();i++)
            {
                if(fileList.get(i).getName().endsWith(".jpg"))
                {
                    isPresent = true;
                }
            }
            if (!isPresent) {
                tv_no_status.setVisibility(View.VISIBLE);
            }

        }
        else {
            tv_no_status.setVisibility(View.VISIBLE);
        }
    }

       /**
        * Only prints the selected items while the adapter is in selection mode.
        */
       public void ImagesDownloadButton() {
        if (mAdapter != null && mAdapter.isLongClick) {

            System.out.println("StoryImageFragment.ImagesDownloadButton"+mAdapter.itemSelected());
        }
    }

    public void CheckboxDisable(){
        Log.i("radio>>..0033", "onReceive: " );
        Log.i("frag11...", "onfragment "+hasimage);
        // Both checks keep the adapter from being reset unless there are images and a long-click
        // selection is active.
        if (hasimage){
            if (mAdapter.isLongClick){
                mAdapter.setSelectionMode(false);}
        }
    }

    @Override
    public void DownloadButtonVisibility(Boolean status) {
       // true opens the action bar, or keeps it open, and false closes it along with the adapter's
       // selection.
       if (status){
        enableSelection();
     }else {
           disableSelection();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public void TotalIyem(int total) {
        setPageTitle(total);
    }

    public void DownloadStatus() {
        Log.i("check..22", "frag "+mAdapter);
      mAdapter.DownloadAllFiles();
    }

    // Shares the selected files and leaves selection mode
    private void shareObject() {
        mAdapter.shareAllFiles();
        CheckboxDisable();
        disableSelection();
    }
    // Saves the selected files and leaves selection mode
    private void saveObject() {
        DownloadStatus();
        CheckboxDisable();
        disableSelection();
    }

    /**
     * Static nested class, so it reaches the fragment only through the field set by the
     * constructor.
     */
    static class ActionModeCallback implements ActionMode.Callback {
       final int menu_lauout;
        StoryImageFragment storyImageFragment;

        public ActionModeCallback(StoryImageFragment storyImageFragment, int menu_lauout) {
            this.storyImageFragment = storyImageFragment;
            this.menu_lauout = menu_lauout;
        }


        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(this.menu_lauout, menu);
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.save_wa_file) {
                // The progress dialog appears at once, and the save runs 2000 ms later through a
                // Handler on the thread that handled the click.
                HelperClass.getInstance().showProgressDialog(storyImageFragment.getContext());
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    storyImageFragment.saveObject();

                }, 2000);

                return true;
            } else if (menuItem.getItemId() == R.id.share_wa_file) {
                // Sharing runs at once after the dialog is shown, with no delay.
                HelperClass.getInstance().showProgressDialog(storyImageFragment.getContext());
                storyImageFragment.shareObject();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Closing the bar from its own controls also clears the adapter's selection.
            storyImageFragment.disableSelection();
        }
    }

     /**
      * Non-null only while the bar is open; enableSelection and disableSelection both check it
      * before acting.
      */
     private ActionModeCallback mActionModeCallback = null;
     private ActionMode mActionMode = null;

    private void refreshPage() {
        if (mAdapter != null && mAdapter.isLongClick) {
            CheckboxDisable();
            mAdapter.isLongClick = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void eventDeleted(boolean isFileDeleted) {
    }

    public void setPageTitle(int count) {
        if (mActionMode != null) {
            mActionMode.setTitle("Selected : " + count);
        }
    }

    /**
     * The title resets to zero on each call, even when the bar is already open; TotalIyem then
     * sets the real count.
     */
    private void enableSelection() {
        if (mActionMode == null) {
            mActionModeCallback = new ActionModeCallback(this, R.menu.wa_status_longclick_menu);
            mActionMode = getActivity().startActionMode(mActionModeCallback);
        }

        setPageTitle(0);
    }

    public void disableSelection() {
        // The field is cleared after finish, and refreshPage then resets the adapter's long-click
        // state and redraws the grid.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
            refreshPage();
        }
    }
    /**
     * Always returns 0, whatever the grid holds.
     */
    public int getCount() {
        return 0;
    }

    /**
     * Holds the fragment through a weak reference, so a running task does not keep it alive;
     * doInBackground and onPostExecute both check for null before using it.
     */
    private static class statusAsyncTask extends AsyncTask<Void, Void, List<File>> {
        private WeakReference<StoryImageFragment> weakReference;
        private final List<File> status;
        private CallBackListener callBackListener;
         private ProgressDialog progressDialog;

        /**
         * The dialog created here is replaced in onPreExecute by the one that ProgressDialog.show
         * creates.
         */
        public statusAsyncTask(StoryImageFragment fragment, List<File> status, CallBackListener callBackListener) {
            this.weakReference = new WeakReference<>(fragment);
            this.status = status;
            this.callBackListener = callBackListener;

            if (weakReference.get().getContext() != null) {
                progressDialog  = new ProgressDialog(weakReference.get().getContext());
            }

        }

        @Override
        protected List<File> doInBackground(Void... voids) {
            StoryImageFragment storyImageFragment = weakReference.get();
            if (storyImageFragment == null) {
                return null;
            }

            // Each task collects into its own list, so a task still running for an earlier view
            // adds nothing to this one.
            List<File> images = new ArrayList<>();
            for (File f : status) {
                if (f.getAbsolutePath().endsWith(".jpg")) {
                    images.add(f);
                }
            }

            // The flag is true only when the count is unchanged since the last run, e.g. stored 5
            // and found 5 gives true, while found 7 gives false and stores 7.
            if (storyImageFragment.preferences.getnewstoryimage() == images.size()) {
                storyImageFragment.preferences.setgalleryimagecountbool(true);

            } else {
                storyImageFragment.preferences.setgalleryimagecountbool(false);
            }
            storyImageFragment.preferences.setnewstoryimage(images.size());
            // Written on the background thread; CheckboxDisable reads it later on the main thread.
            storyImageFragment.hasimage=images.size()>0;
            // The adapter receives this task's list.
            return images;
        }

        @Override
        protected void onPostExecute(List<File> images) {
            super.onPostExecute(images);
            StoryImageFragment storyImageFragment = weakReference.get();
            // A fragment whose screen was destroyed meanwhile (e.g. on rotation) has no activity
            // left to bind to.
            if (storyImageFragment != null && storyImageFragment.getActivity() != null) {

                // A new adapter on every load, with the fragment as its callback, so selection
                // events return to DownloadButtonVisibility and TotalIyem.
                storyImageFragment.mAdapter = new DashboardStoriesAdapter(storyImageFragment.getActivity(), images, callBackListener);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(storyImageFragment.getActivity(), 2);
                storyImageFragment.recyclerView.setLayoutManager(gridLayoutManager);
                storyImageFragment.recyclerView.setAdapter(storyImageFragment.mAdapter);
                // Errors from dismiss are printed and not rethrown, so a failure there does not
                // undo the grid update above it.
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        /**
         * Runs on the main thread before doInBackground and shows the dialog that onPostExecute
         * dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (weakReference.get().getContext() != null) {
                progressDialog=ProgressDialog.show(weakReference.get().getContext(), "Fetching Data",
                        "Wait for sometime");
            }
        }
    }

}
