/*
 * Binds status files, images and .mp4 videos, to cards and adds a selection mode on top. A long
 * press on any card turns isLongClick on for the whole adapter and rebinds every row so each shows
 * a checkbox. Taps then toggle a per-position flag in mCheckboxState, add or remove the file's
 * absolute path in filepath, and report the new count through TotalIyem. Outside selection mode a
 * tap opens an image or video viewer. The host calls DownloadAllFiles, shareAllFiles or
 * setSelectionMode to act on the selection or reset it.
 */
package com.zennolin.vidmaker.statusDownloader.adapter;

import android.app.Activity;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.Activity.StoryShowCaseActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashboardStoriesAdapter extends RecyclerView.Adapter<DashboardStoriesAdapter.ViewHolder> {

    private List<File> mList;
    private Context mContext;
    private CallBackListener callBackListener;
    private Uri imageUri;

    public boolean isLongClick;
    /**
     * One flag per list position, sized once from the list given to the constructor and always
     * indexed by adapter position.
     */
    private boolean[] mCheckboxState;
    /**
     * Absolute paths of the selected files in the order they were ticked; the contains checks
     * before each add keep every path in it at most once.
     */
    public List<String> filepath;
    private String copyPath;
    /**
     * A single Animation instance is shared by every card's image view.
     */
    private Animation animation;

    public DashboardStoriesAdapter(Context context, List<File> images, CallBackListener callBackListener) {
        this.mList = images;
        mContext = context;
        this.callBackListener = callBackListener;
        this.mCheckboxState = new boolean[images.size()];
        isLongClick = false;
        filepath = new ArrayList<>();
        copyPath = HelperClass.getInstance().savedPath(mContext);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_splash);

    }

    /**
     * Empties filepath and every check flag, then rebinds all rows; false also hides the
     * checkboxes, while true keeps them showing but empty.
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
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = layoutInflater.inflate(R.layout.dashboard_adapter_view, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        System.out.println("DashboardStoriesAdapter.onBindViewHolder ding ding >>>>> " + mContext);

        holder.cardView.setPreventCornerOverlap(false);


        // Videos get a frame thumbnail through Glide and the play icon; every other file shows the
        // preview icon instead.
        if (mList.get(i).getAbsoluteFile().getName().endsWith(".mp4")) {
            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(mList.get(i).getAbsolutePath(), android.provider.MediaStore.Video.Thumbnails.MINI_KIND);
            Glide.with(mContext).load(bmThumbnail).into(holder.civ);
            holder.video_icon.setVisibility(View.VISIBLE);
            holder.img_preview_icon.setVisibility(View.GONE);
        } else {
            holder.video_icon.setVisibility(View.GONE);
            holder.img_preview_icon.setVisibility(View.VISIBLE);
        }

        // Picasso then loads the file into the same view for every item, videos included, after
        // the Glide request.
        Picasso.get().load(mList.get(i).getAbsoluteFile()).into(holder.civ);
        holder.civ.setAnimation(animation);

        // A long press on any one card switches the whole adapter into selection mode, tells the
        // fragment and the host, and rebinds every row so each draws its checkbox.
        holder.civ.setOnLongClickListener(view -> {
            isLongClick = true;
            WA_StatusFragment.Companion.setLongClicked(true);
            callBackListener.DownloadButtonVisibility(true);
            notifyDataSetChanged();
            return true;
        });

        // In selection mode the mark drawn comes from mCheckboxState for this position, so a
        // recycled view shows the right state; otherwise both marks are hidden.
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


        // These listeners capture the bind position i; ticking position 2 with nothing else
        // selected sets mCheckboxState[2], appends that path and reports TotalIyem(1).
        holder.unchecked.setOnClickListener(view -> {
            mCheckboxState[i] = true;
            if (!filepath.contains(mList.get(i).getAbsolutePath())) {
                filepath.add(mList.get(i).getAbsolutePath());
            }
            holder.unchecked.setVisibility(View.GONE);
            holder.checked.setVisibility(View.VISIBLE);
            callBackListener.TotalIyem(filepath.size());
        });

        holder.checked.setOnClickListener(view -> {
            mCheckboxState[i] = false;
            filepath.remove(mList.get(i).getAbsolutePath());

            holder.unchecked.setVisibility(View.VISIBLE);
            holder.checked.setVisibility(View.GONE);
            callBackListener.TotalIyem(filepath.size());

        });


        holder.civ.setOnClickListener(getCIVClickListener(mList.get(i), i, holder.checked, holder.unchecked));
        // The per-card download button acts on this one file and ignores the selection: videos are
        // copied into copyPath, and anything else goes through saveImage followed by the saved
        // dialog.
        holder.dwnld_status.setOnClickListener(view -> {
            if (mList.get(i).getAbsoluteFile().getName().endsWith(".mp4")) {
                HelperClass.getInstance().copyFileOrDirectory(mContext, mList.get(i).getAbsolutePath(), copyPath, false);
            } else {
                HelperClass.getInstance().saveImage(mContext, mList.get(i).getAbsolutePath());
                HelperClass.getInstance().createDialog(mContext);
            }

        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * In selection mode this toggle reads the check views' current visibility rather than
     * mCheckboxState, then updates both to match.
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
                // Outside selection mode the extension picks the viewer: .jpg files go as a
                // FileProvider content URI under the package name plus ".provider" authority, .mp4
                // files go as a plain path with their modified time, and other extensions open
                // nothing.
                if (mFile.getAbsolutePath().endsWith(".jpg")) {
                    Intent intent = new Intent(mContext, StoryShowCaseActivity.class);

                    intent.putExtra("position", pos);
                    imageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mFile.getAbsolutePath()));
                    intent.putExtra("imageuri_new", imageUri.toString());

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } else if (mFile.getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("video", mFile.getPath());
                    intent.putExtra("timedate", String.valueOf(mFile.getAbsoluteFile().lastModified()));

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                }
                // The full-screen ad follows any tap outside selection mode, whatever the
                // extension, and the cast requires mContext to be an Activity.
                AHandler.getInstance().showFullAds(((Activity) mContext), false);
            }
            callBackListener.TotalIyem(filepath.size());
            Log.i("filepathsize..11", String.valueOf(filepath));
            Log.i("filepathsize..22", String.valueOf(filepath.size()));
        };
    }

    /**
     * Saves only the selected .jpg paths and passes over videos; the selection is left untouched,
     * and the progress dialog is hidden on both branches.
     */
    public void DownloadAllFiles() {
        if (filepath.size() > 0) {
            for (int i = 0; i < filepath.size(); i++) {
                if (filepath.get(i).endsWith(".jpg")) {
                    HelperClass.getInstance().saveImage(mContext, filepath.get(i));
                }
            }
            HelperClass.getInstance().createDialog(mContext);
            HelperClass.getInstance().hideProgressDialog();
        } else {
            HelperClass.getInstance().hideProgressDialog();
            Toast.makeText(mContext, "Please select item", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares when something is selected; either way the adapter then leaves selection mode and
     * clears filepath.
     */
    public void shareAllFiles() {
        if (filepath.size() < 1) {
            Toast.makeText(mContext, "Please select images", Toast.LENGTH_SHORT).show();
        } else {
            HelperClass.getInstance().share(((AppCompatActivity) mContext), filepath);
        }
        isLongClick = false;
        setSelectionMode(false);
        notifyDataSetChanged();
    }

    /**
     * Count of selected paths, or 0 when filepath is null.
     */
    public int itemSelected() {
        if (filepath != null) {
            return filepath.size();
        }
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView civ, checked, unchecked, video_icon, img_preview_icon, dwnld_status;
        private CardView cardView;


        public ViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.status_cardview);
            civ = itemView.findViewById(R.id.civ_adapter);
            video_icon = itemView.findViewById(R.id.video_icon);

            checked = itemView.findViewById(R.id.checked_checkbox);
            unchecked = itemView.findViewById(R.id.unchecked_checkbox);
            img_preview_icon = itemView.findViewById(R.id.img_preview_icon);
            dwnld_status = itemView.findViewById(R.id.dwnload_icon);

        }
    }

}
