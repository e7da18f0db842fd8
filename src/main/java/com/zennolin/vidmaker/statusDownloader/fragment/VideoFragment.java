/*
 * Shows the videos from AppUtils.WHATSAPP_STATUS_DIR_GALLERY in a sectioned grid, where each
 * section holds consecutive videos from the same day. On each onResume the fragment either reloads
 * the list through LoadVideosTask or, if a local "custom-event-name" broadcast has set stopValue,
 * opens VideoActivity instead. LoadVideosTask builds the sections in getSortedMap off the main
 * thread and then binds a new GalleryAdapter. The receiver is registered in onResume and removed
 * in onDestroy.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;
import com.zennolin.vidmaker.statusDownloader.adapter.GalleryAdapter;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;
import com.zennolin.vidmaker.statusDownloader.utils.CamScannerUtils;
import com.zennolin.vidmaker.statusDownloader.utils.EffectManager;
import com.zennolin.vidmaker.statusDownloader.utils.MediaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on every load.
     */
    public GalleryAdapter adapterList;
    private TextView txt_noitem;
    private Context context;
    private MediaPreferences mediaPreferences;
    /**
     * Never assigned in this class, so false is always passed to
     * shouldShowHeadersForEmptySections.
     */
    private boolean hideEmpty;
    private boolean showFooters = true;
    /**
     * Written by mMessageReceiver, then read and reset in onResume.
     */
    boolean stopValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached because onResume registers and unregisters the receiver with it, and onCreateView
        // runs before onResume.
        context = getActivity();
        View view = inflater.inflate(R.layout.video_fragment, container, false);

        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);
        LinearLayout adsbanner = view.findViewById(R.id.adsbanner);

        return view;
    }

    private class LoadVideosTask extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> {
        public LoadVideosTask() {

        }

        @Override
        protected HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {

            return getSortedMap();
        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<MediaData>> sections) {
            super.onPostExecute(sections);
            // The user may have left the screen while the videos were read.
            if (getActivity() == null) {
                return;
            }
            adapterList = new GalleryAdapter(sections, getActivity(),VideoFragment.this);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(gridLayoutManager);
            adapterList.setLayoutManager(gridLayoutManager);
            adapterList.shouldShowHeadersForEmptySections(hideEmpty);
            adapterList.shouldShowFooters(showFooters);
            recyclerView.setAdapter(adapterList);

            // The map is empty only when no videos were found, because otherwise the last
            // iteration always stores a section.
            if (sections.size() == 0) {
                txt_noitem.setVisibility(View.VISIBLE);
            } else {
                txt_noitem.setVisibility(View.GONE);
            }

        }
    }

    // Groups the gallery videos into sections of consecutive items from the same day.
    private HashMap<Integer, List<MediaData>> getSortedMap() {
        List<MediaData> galleryList1 = new ArrayList<>();
        List<MediaData> galleryList = EffectManager.getVideoFromFolder(getActivity(), AppUtils.WHATSAPP_STATUS_DIR_GALLERY);
        System.out.println("m galler final list is hereqwqwqw " + galleryList.size());
        // Adds the full size of each load to the stored total. For example, a stored 3 with 4
        // videos found becomes 7.
        mediaPreferences.setgallerycount(mediaPreferences.getgallerycount() + galleryList.size());
        HashMap<Integer, List<MediaData>> all = new HashMap<>();

        // Grouping starts from the current time. For dates today, today, yesterday, yesterday,
        // older, the result is {0:[t,t], 1:[y,y], 2:[o]}. If the first video is not from today,
        // key 0 holds an empty list.
        String dateMs = Long.toString(System.currentTimeMillis());
        Integer count = 0;
        List<MediaData> internalList = new ArrayList<>();
        for (int i = 0; i < galleryList.size(); i++) {
            if (CamScannerUtils.isSameDay(dateMs, galleryList.get(i).getDate())) {
                internalList.add(galleryList.get(i));
                galleryList1.add(galleryList.get(i));
            } else {
                all.put(count, internalList);
                count++;
                internalList = new ArrayList<>();
                internalList.add(galleryList.get(i));
                // Later videos are compared with the first video of the new section, not with
                // their direct neighbour.
                dateMs = galleryList.get(i).getDate();
            }
            // The last section is only stored here, at the final index, so an empty folder never
            // stores one.
            if (i == galleryList.size() - 1) {
                all.put(count, internalList);
            }

        }
        System.out.println("here is the final size owngallery " + galleryList1.size());
        System.out.println("here is the final size holder " + internalList.size());
        return all;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on each resume, after the earlier registration is removed,
        // so it stays registered while paused and is removed in onDestroy.
        unregister(context);
        LocalBroadcastManager.getInstance(context).
                registerReceiver((mMessageReceiver), new IntentFilter("custom-event-name")
                );
        // When a broadcast has set the flag, this resume opens VideoActivity with "video" set to
        // "0" and skips the reload. Clearing the flag makes the next resume reload.
        if (stopValue) {
            Intent intent = new Intent(getActivity(), VideoActivity.class)
                    .putExtra("video", "0");
            startActivity(intent);
            stopValue = false;
        } else {
            new LoadVideosTask().execute();
        }
    }

    /**
     * A broadcast without the "message" extra reads as false, so it also clears a pending
     * stopValue.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            boolean message = intent.getBooleanExtra("message", false);
            System.out.println("12345 got the message " + message);

            stopValue = message;

        }
    };

    public void unregister(Context context) {

        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregister(getActivity());
    }
}
