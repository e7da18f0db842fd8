/*
 * Binds status files to cards with the same long-press selection mode as DashboardStoriesAdapter,
 * plus saving videos. mCheckboxState and filepath track the selection by position and by absolute
 * path, and each toggle reports the count through TotalIyem. DownloadVideos copies the selected
 * .mp4 files into copyPath and records each result in trueState. ShowMessage then turns those
 * results into a toast, after which the selection is cleared. Taps outside selection mode open a
 * viewer for .jpg or .mp4 files.
 */
package com.zennolin.vidmaker.statusDownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.Activity.StoryShowCaseActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashboardVideoStoryAdapter extends RecyclerView.Adapter<DashboardVideoStoryAdapter.ViewHolder> {

    private List<File> mList;
    private Context mContext;
    private Uri imageUri;
    /**
     * Result of the most recent copy inside DownloadVideos; each value is also stored in
     * trueState.
     */
    private boolean videosDownload;

    public boolean isLongClick;
    /**
     * One flag per position, sized once from the constructor's list and indexed by adapter
     * position.
     */
    private boolean[] mCheckboxState;
    private Uri videoUri;
    private CallBackListener callBackListener;
    /**
     * Copy result for each filepath index, rebuilt on every DownloadVideos call and read by
     * ShowMessage; slots for paths that were not copied stay false.
     */
    private boolean[] trueState;
    /**
     * Selected absolute paths, each kept at most once by the contains checks before every add.
     */
    public List<String> filepath;
    private String copyPath;
    private Animation animation;

    public DashboardVideoStoryAdapter(Context context, List<File> videos, CallBackListener callBackListener) {
        this.mList = videos;
        mContext = context;
        this.callBackListener = callBackListener;
        this.mCheckboxState = new boolean[videos.size()];
        isLongClick = false;
        filepath = new ArrayList<>();
        copyPath = HelperClass.getInstance().savedPath(mContext);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_splash);
    }

    /**
     * Empties filepath and every check flag, then rebinds all rows; the argument decides whether
     * the checkboxes stay visible.
     */
    public void setSelectionMode(boolean isLongClick) {
        this.isLongClick = isLongClick;
        filepath.clear();
        for (int i = 0; i < mList.size(); i++) {
            mCheckboxState[i] = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =  LayoutInflater.from(parent.getContext());
        View convertView =  layoutInflater.inflate(R.layout.dashboard_adapter_view, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        System.out.println("DashboardStoriesAdapter.onBindViewHolder ding ding >>>>> " + mContext);

        // For videos, a non-circular rounded drawable built from the frame thumbnail becomes the
        // view's background, and the play icon is shown.
        if (mList.get(i).getAbsoluteFile().getName().endsWith(".mp4")) {
            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(mList.get(i).getAbsolutePath(), android.provider.MediaStore.Video.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bMap);
            roundedBitmapDrawable.setCircular(false);
            System.out.println("i m in showcase");
            holder.civ.setBackgroundDrawable(roundedBitmapDrawable);
            holder.video_icon.setVisibility(View.VISIBLE);
        } else {
            holder.video_icon.setVisibility(View.GONE);
        }
        // Picasso loads the file itself into the foreground of the same view for every item.
        Picasso.get().load(mList.get(i).getAbsoluteFile()).into(holder.civ);
        holder.civ.setAnimation(animation);

        // A long press on any card puts the whole adapter into selection mode, notifies the
        // fragment and the host, and rebinds every row so each shows a checkbox.
        holder.civ.setOnLongClickListener(view -> {
            isLongClick = true;
            WA_StatusFragment.Companion.setLongClicked(true);
            callBackListener.DownloadButtonVisibility(true);
            notifyDataSetChanged();
            return true;
        });

        // Checkbox marks follow mCheckboxState for this position in selection mode, so recycled
        // views stay correct; otherwise both are hidden.
        if (isLongClick) {
            System.out.println("sdgfshgdja>>>>001");
            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);


            if (mCheckboxState[i]) {
                Log.i("checked..11", "checked");
                holder.checked.setVisibility(View.VISIBLE);
                holder.unchecked.setVisibility(View.GONE);
            } else if (!mCheckboxState[i]) {
                Log.i("checked..11", "unchecked");
                holder.checked.setVisibility(View.GONE);
                holder.unchecked.setVisibility(View.VISIBLE);
            }
        } else {
            System.out.println("sdgfshgdja>>>>002");
            holder.checked.setVisibility(View.GONE);
            holder.unchecked.setVisibility(View.GONE);
        }
        Log.i("position..11", String.valueOf(mCheckboxState[i]));
        Log.i("pos..11", String.valueOf(i));


        // Both checkbox listeners capture the bind position i and report the new filepath size
        // after each change.
        holder.unchecked.setOnClickListener((view) -> {
            mCheckboxState[i] = true;
            if (!filepath.contains(mList.get(i).getAbsolutePath())) {
                filepath.add(mList.get(i).getAbsolutePath());
            }
            holder.unchecked.setVisibility(View.GONE);
            holder.checked.setVisibility(View.VISIBLE);
            callBackListener.TotalIyem(filepath.size());
        });

        holder.checked.setOnClickListener((view) -> {
            mCheckboxState[i] = false;
            filepath.remove(mList.get(i).getAbsolutePath());
            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);
            callBackListener.TotalIyem(filepath.size());
        });

        // Adds this item to whatever is already selected and downloads all of it. DownloadVideos
        // then clears the selection.
        holder.downloadIcon.setOnClickListener(v -> {
            System.out.println("DashboardVideoStoryAdapter v = [" + v + "]");
            // With two other videos already ticked, tapping this icon adds its path as a third,
            // and all three are copied.
            if (!filepath.contains(mList.get(i).getAbsolutePath())) {
                filepath.add(mList.get(i).getAbsolutePath());
            }
            DownloadVideos();
        });


        holder.civ.setOnClickListener(getCIVClickListener(mList.get(i), i, holder.checked, holder.unchecked));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Outside selection mode this only opens a viewer and never changes the selection; inside it,
     * the toggle follows the check views' current visibility.
     */
    private View.OnClickListener getCIVClickListener(File mFile, int pos, ImageView checked, ImageView unchecked) {
        return view -> {
            System.out.println("my list postion on clic " + mFile.getAbsoluteFile().lastModified());
            if (isLongClick) {
                if (checked.getVisibility() == View.VISIBLE) {
                    unchecked.setVisibility(View.VISIBLE);
                    checked.setVisibility(View.GONE);
                    mCheckboxState[pos] = false;
                    filepath.remove(mList.get(pos).getAbsolutePath());
                } else if (unchecked.getVisibility() == View.VISIBLE) {
                    checked.setVisibility(View.VISIBLE);
                    unchecked.setVisibility(View.GONE);
                    mCheckboxState[pos] = true;
                    if (!filepath.contains(mList.get(pos).getAbsolutePath())) {
                        filepath.add(mList.get(pos).getAbsolutePath());
                    }
                }
            } else {
                if (mFile.getAbsolutePath().endsWith(".jpg")) {
                    Intent intent = new Intent(mContext, StoryShowCaseActivity.class);

                    intent.putExtra("position", pos);
                    imageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mFile.getAbsolutePath()));
                    intent.putExtra("imageuri_new", imageUri.toString());

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } else if (mFile.getAbsolutePath().endsWith(".mp4")) {
                    // Videos reach VideoActivity as a FileProvider content URI string under
                    // "video", with the raw absolute path under "videopath" and the modified time
                    // under "timedate"; the read-grant flag covers the URI.
                    Intent intent = new Intent(mContext, VideoActivity.class);

                    videoUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mFile.getAbsolutePath()));
                    intent.putExtra("video", videoUri.toString());
                    intent.putExtra("videopath", mFile.getAbsolutePath());

                    intent.putExtra("timedate", String.valueOf(mFile.getAbsoluteFile().lastModified()));

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                }

            }
            // The count is reported after every tap, in or out of selection mode.
            callBackListener.TotalIyem(filepath.size());
            Log.i("filepathsize..11", String.valueOf(filepath));
            Log.i("filepathsize..22", String.valueOf(filepath.size()));
        };
    }

    /**
     * Copies each selected .mp4 into copyPath through HelperClass, and its boolean result fills
     * trueState at the same index; any other path is skipped and its slot stays false. For
     * example, three paths whose copies return true, false, true give trueState {true, false,
     * true}.
     */
    public void DownloadVideos() {
        Log.i("check..33", "adapter ");

        trueState = new boolean[filepath.size()];
        Log.i("check..33...>>", String.valueOf(filepath));
        if (filepath != null) {
            Log.i("check..33", "not null ");
            Log.i("check..33", String.valueOf(filepath));
            for (int i = 0; i < filepath.size(); i++) {
                Log.i("check..33", "download ");
                if (filepath.get(i).endsWith(".mp4")) {
                    videosDownload = HelperClass.getInstance().copyFileOrDirectory(mContext, filepath.get(i), copyPath, false);
                    trueState[i] = videosDownload;
                }
            }
            // ShowMessage reads filepath.size() together with trueState, so it must run before
            // the selection is cleared.
            ShowMessage();
            // The paths and check marks are cleared together; isLongClick keeps its value.
            setSelectionMode(isLongClick);
            // After the reset this reports 0; the progress dialog is hidden only on this branch.
            callBackListener.TotalIyem(filepath.size());
            HelperClass.getInstance().hideProgressDialog();
            // Static flag telling SavedImageStory that a save has happened.
            SavedImageStory.isDownloaded = true;
        } else {
           Toast.makeText(mContext, "Please select item", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares when something is selected; either way the adapter then leaves selection mode and
     * clears filepath.
     */
    public void shareallfiles() {
        if (filepath.size() < 1) {
            Toast.makeText(mContext, "Please select videos", Toast.LENGTH_SHORT).show();
        } else {
            HelperClass.getInstance().share(((AppCompatActivity) mContext), filepath);
        }
        isLongClick = false;
        setSelectionMode(false);
        notifyDataSetChanged();
    }

    /**
     * One path shows the saved dialog and "Video saved", or "Video already exist" when its copy
     * returned false. Several paths count the false slots, so {true, false, true} gives "1 already
     * exist". An empty selection shows nothing.
     */
    private void ShowMessage() {
        Log.i("download..11", "showmessage");
        if (filepath.size() == 1) {
            if (trueState[0]) {
                HelperClass.getInstance().createDialog(mContext);
                Toast.makeText(mContext, "Video saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Video already exist", Toast.LENGTH_SHORT).show();
            }
        } else if (filepath.size() > 1) {

            int countFalse = 0;
            for (int i = 0; i < filepath.size(); i++) {
                if (!trueState[i]) {
                    countFalse++;
                    Log.i("false..11", String.valueOf(countFalse));
                }
            }
            if (countFalse > 0) {
                Toast.makeText(mContext, countFalse + " already exist", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Videos saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds five views per card, looked up once per inflated row, with the per-card download
     * button held as downloadIcon.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView civ, checked, unchecked, video_icon, downloadIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            civ =  itemView.findViewById(R.id.civ_adapter);
            video_icon =  itemView.findViewById(R.id.video_icon);

            checked =  itemView.findViewById(R.id.checked_checkbox);
            unchecked =  itemView.findViewById(R.id.unchecked_checkbox);
            downloadIcon =  itemView.findViewById(R.id.dwnload_icon);

        }
    }
}
