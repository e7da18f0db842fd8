/*
 * Shows saved status files in a RecyclerView grid and lets the user pick several of them to delete
 * or share. A long press on any thumbnail turns on isLongclick and rebinds every row so the
 * checkbox icons appear. After that, taps flip the row's flag in mCheckboxState, add or remove its
 * path in filepath, and report the new count to the callback listener. deleteAllFiles and
 * shareAllFiles act on that selection, and setSelectionMode clears it. When selection mode is off,
 * a tap opens the image or video viewer instead.
 */
package com.zennolin.vidmaker.statusDownloader.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.Activity.GalleryStoryCaseActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;
import com.squareup.picasso.Picasso;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedStatusAdapter extends RecyclerView.Adapter<DownloadedStatusAdapter.ViewHolder>
{
    /**
     * Files shown, one per row. A row position indexes both this list and mCheckboxState.
     */
    public List<File> mGalleryList;
    private int mLongPosition;
    private Context mContext;
    /**
     * True while selection mode is on. onBindViewHolder reads it to show the checkboxes, and the
     * thumbnail click listener reads it to choose between toggling a row and opening the file.
     */
    public boolean isLongclick;
    /**
     * Per-position checked flags. The constructor and updateList size this array to the list, so
     * index i refers to the same row in mGalleryList.
     */
    private boolean[] mCheckboxState;
    /**
     * Paths of the checked files, in the order they were ticked. Every add is guarded by contains,
     * so each path appears at most once, and the list size is the count passed to TotalIyem.
     */
    public List<String> filepath;
    private CallBackListener callBackListener;
    private Fragment fragment;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView title;
        private DownloadedStatusAdapter adapter;
        private ImageView image;
        private ImageView videoicon;
        private ImageView checked;
        private ImageView unchecked;
        private ImageView previewicon;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            videoicon = view.findViewById(R.id.galleryVideoicon);
            image = view.findViewById(R.id.galleryImage);
            checked=view.findViewById(R.id.checked_checkbox);
            unchecked=view.findViewById(R.id.unchecked_checkbox);
            previewicon = view.findViewById(R.id.gallerypreviewicon);
        }
    }

    /**
     * Starts outside selection mode with nothing checked. mGalleryList must be non-null, because
     * its size is read here to size mCheckboxState.
     */
    public DownloadedStatusAdapter(List<File> mGalleryList, Context mContext, CallBackListener callBackListener, Fragment fragment)
    {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        this.fragment=fragment;
        Log.i("all...0101","mlist>>"+mGalleryList.size());
        Log.i("all...0101",String.valueOf(mGalleryList.size()));
        this.callBackListener=callBackListener;
        isLongclick=false;
        mCheckboxState=new boolean[mGalleryList.size()];
        filepath=new ArrayList<>();
        System.out.println("my own gallery item " + mGalleryList.size());
    }

    /**
     * Swapping in a new list also drops the selection: filepath is emptied and a new all-false
     * array of the new size replaces mCheckboxState, so old flags cannot land on shifted rows.
     * isLongclick is left unchanged.
     */
    public void updateList(List<File> mGalleryList) {
        this.mGalleryList = mGalleryList;
        filepath.clear();
        mCheckboxState=new boolean[mGalleryList.size()];
        Log.i("allfiej>..", "updateList: "+this.mGalleryList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.own_gallary_items, viewGroup, false);
            DownloadedStatusAdapter.ViewHolder viewHolder = new DownloadedStatusAdapter.ViewHolder(v);
            Log.i("adapter..11", "size of images_oncreate");
            Log.i("entry..11", "onCreate: imagefrag adapter");
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
               // Names ending in .mp4 get the video icon and a decoded frame set as the
               // background. All other files get the preview icon instead.
               if(mGalleryList.get(position).getAbsoluteFile().getName().endsWith(".mp4")){
            viewHolder.videoicon.setVisibility(View.VISIBLE);
            viewHolder.previewicon.setVisibility(View.GONE);
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(mGalleryList.get(position).getAbsolutePath(),MediaStore.Video.Thumbnails.MINI_KIND);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumbnail);
            roundedBitmapDrawable.setCircular(false);
            System.out.println("i m in showcase");
            viewHolder.image.setBackgroundDrawable(roundedBitmapDrawable);
        }else{
            viewHolder.videoicon.setVisibility(View.GONE);
            viewHolder.previewicon.setVisibility(View.VISIBLE);
        }
        Log.i("all...0101","onbindviewholder"+mGalleryList.size());
        // Picasso loads the file itself into the image for every row, images and videos alike,
        // cropped to fill the view.
        Picasso.get().load(new File(mGalleryList.get(position).getPath())).fit().centerCrop().into(viewHolder.image);
        System.out.println("my data is here dqgasdG " + mGalleryList.size());
        // A long press on any row turns on selection mode for the whole list and tells the
        // listener to show the action buttons. notifyDataSetChanged rebinds every row so all
        // checkboxes appear. Returning true consumes the press so the normal click does not also
        // fire.
        viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongclick=true;
                WA_StatusFragment.Companion.setLongClicked(true);
                callBackListener.DownloadButtonVisibility(true);
                notifyDataSetChanged();
                return true;
            }
        });
        // In selection mode, exactly one of the two checkbox icons ends up visible, chosen by
        // mCheckboxState[position]. Outside selection mode, both are hidden.
        if(isLongclick){
            System.out.println("sdgfshgdja>>>>001");
            viewHolder.unchecked.setVisibility(View.VISIBLE);
            viewHolder.checked.setVisibility(View.GONE);
            if(mCheckboxState[position]){
                Log.i("checked..11","checked");
                viewHolder.checked.setVisibility(View.VISIBLE);
                viewHolder.unchecked.setVisibility(View.GONE);
            }else{
                Log.i("checked..11","unchecked");
                viewHolder.checked.setVisibility(View.GONE);
                viewHolder.unchecked.setVisibility(View.VISIBLE);
            }
        }else{
            System.out.println("sdgfshgdja>>>>002");
            viewHolder.checked.setVisibility(View.GONE);
            viewHolder.unchecked.setVisibility(View.GONE);
        }
        // Tapping the empty box ticks the row. The contains check keeps a path from being added
        // twice if the row is ticked again after a rebind.
        viewHolder.unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckboxState[position]=true;
                if(!filepath.contains(mGalleryList.get(position).getPath()))
                    filepath.add(mGalleryList.get(position).getPath());
                viewHolder.unchecked.setVisibility(View.GONE);
                viewHolder.checked.setVisibility(View.VISIBLE);
                callBackListener.TotalIyem(filepath.size());
            }
        });
        // Tapping the ticked box unticks the row. List.remove(Object) drops the matching path and
        // does nothing if the path is absent.
        viewHolder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckboxState[position]=false;
                filepath.remove(mGalleryList.get(position).getPath());
                viewHolder.unchecked.setVisibility(View.VISIBLE);
                viewHolder.checked.setVisibility(View.GONE);
                callBackListener.TotalIyem(filepath.size());
            }
        });
        // Taps on the thumbnail itself either toggle the selection or open a viewer;
        // getCIVClickListener builds that handler.
        viewHolder.image.setOnClickListener(getCIVClickListener(mGalleryList.get(position), position,viewHolder.checked,viewHolder.unchecked)
        );
    }

    @Override
    public int getItemCount() {
        return mGalleryList.size();
    }

    /**
     * With an empty selection, this shows a toast and leaves selection mode. Otherwise it asks for
     * confirmation: only Yes runs deleteFiles, while No cancels the dialog and clears the
     * selection.
     */
    public void deleteAllFiles() {
        if(filepath.size()<1){
            Toast.makeText(mContext, "Please select images", Toast.LENGTH_SHORT).show();
            setSelectionMode(false);
        }
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.delete_image));
            builder.setMessage(mContext.getResources().getString(R.string.photo_delete_msg))
                    .setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteFiles();
                        }
                    })
                    .setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            setSelectionMode(false);

                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Walks from the last index down so that removing item i does not shift the indexes still to
     * be visited. For example, with rows 1 and 3 checked, row 3 is removed first and row 1 keeps
     * its index. Afterwards it reports the deletion, leaves selection mode, rebinds, and asks the
     * owning fragment, cast to SavedImageStory, to refresh.
     */
    private void deleteFiles() {
        for (int i = mGalleryList.size() - 1; i >= 0; i--) {
            if(mCheckboxState[i]) {
                System.out.println("GalleryAdapter.GalleryAdapter...22delete");
                HelperClass.getInstance().deleteImage(mContext, mGalleryList.get(i).getPath());
                mGalleryList.remove(i);
                mCheckboxState[i] = false;
            }
        }
        callBackListener.eventDeleted(true);
        isLongclick=false;
        notifyDataSetChanged();
        ((SavedImageStory) fragment).refresh();
    }

    /**
     * Shares every selected path through HelperClass, which needs mContext to be an
     * AppCompatActivity. In both branches the selection is then cleared and selection mode turned
     * off.
     */
    public void shareAllFiles() {

        if(filepath.size()<1){
            Toast.makeText(mContext, "Please select images", Toast.LENGTH_SHORT).show();
            setSelectionMode(false);
        }
        else {
            HelperClass.getInstance().share((AppCompatActivity) mContext,
                    filepath);
        }
        setSelectionMode(false);
        notifyDataSetChanged();
    }

    /**
     * Turns selection mode on or off. Either way it clears the checked paths and flags, then
     * rebinds all rows so the checkbox icons match.
     */
    public void setSelectionMode(boolean isLongclick) {
        this.isLongclick=isLongclick;
        filepath.clear();
        for(int i=0;i<mGalleryList.size();i++){
            mCheckboxState[i]=false;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the thumbnail click handler. In selection mode it toggles according to whichever
     * checkbox icon is currently visible, keeping mCheckboxState and filepath in step, and does
     * nothing if neither icon is visible. Outside selection mode, .jpg files open
     * GalleryStoryCaseActivity and .mp4 files open VideoActivity with the path and last-modified
     * time.
     */
    private View.OnClickListener getCIVClickListener( final File mSource, final int pos, final ImageView checked, final ImageView unchecked) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isLongclick) {
                    if(checked.getVisibility()==View.VISIBLE){
                        unchecked.setVisibility(View.VISIBLE);
                        checked.setVisibility(View.GONE);
                        mCheckboxState[pos]=false;
                        filepath.remove(mGalleryList.get(pos).getPath());
                        callBackListener.TotalIyem(filepath.size());
                    }
                    else if(unchecked.getVisibility()==View.VISIBLE){
                        checked.setVisibility(View.VISIBLE);
                        unchecked.setVisibility(View.GONE);
                        mCheckboxState[pos]=true;
                        if(!filepath.contains(mGalleryList.get(pos).getPath()))
                            filepath.add(mGalleryList.get(pos).getPath());
                        callBackListener.TotalIyem(filepath.size());
                    }
                }else{
                    if (mSource.getPath().endsWith(".jpg")) {
                        Intent i = new Intent(mContext, GalleryStoryCaseActivity.class);
                        i.putExtra("position", pos);
                        // Uri.parse followed by toString passes the plain file path through as the
                        // imageuri extra.
                        i.putExtra("imageuri", Uri.parse(mSource.getPath()).toString());
                        mContext.startActivity(i);
                    } else if (mSource.getPath().endsWith(".mp4")) {
                        //Open the Video
                        mContext.startActivity(new Intent(mContext, VideoActivity.class).putExtra("boolean_videogallery", true).putExtra("timedate", String.valueOf(mSource.lastModified())).putExtra("video", mSource.getPath()));
                    }

                    // The full-screen ad request runs after either launch, and also for files that
                    // are neither .jpg nor .mp4. mContext must be an Activity for this cast.
                    AHandler.getInstance().showFullAds((Activity) mContext, false);
                }
            }

        };
    }
}
