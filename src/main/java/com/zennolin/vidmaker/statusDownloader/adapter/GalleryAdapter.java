/*
 * Shows saved videos grouped into dated sections through the sectioned RecyclerView adapter, using
 * the section index as the key into mGalleryList. Each section gets a header with the formatted
 * date of its first item, followed by its video thumbnails; footers are bound empty. The view
 * holder handles taps itself. Outside selection mode it opens VideoActivity for the tapped item.
 * When mLongClicked is true it toggles the row's checkbox and stores the result on the MediaData,
 * which onBindViewHolder reads back on every rebind.
 */
package com.zennolin.vidmaker.statusDownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;
import com.zennolin.vidmaker.statusDownloader.fragment.VideoFragment;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.CamScannerUtils;
import com.zennolin.vidmaker.statusDownloader.utils.MediaData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends SectionedRecyclerViewAdapter<GalleryAdapter.MainVH>{

    /**
     * Maps a section index to that section's items. getSectionCount and getItemCount assume the
     * keys run from 0 to size-1, because get(section) returns null for a missing key.
     */
    public HashMap<Integer, List<MediaData>> mGalleryList;
    private int mLongPosition;
    private Context mContext;
    /**
     * Selection mode flag, read when binding to show or hide the checkboxes and in MainVH.onClick.
     * Nothing in this file sets it.
     */
    public boolean mLongClicked;
    private VideoFragment videoFragment;
    MediaPreferences mediaPreferences;


    static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        final TextView title;
        final ImageView image;

        final CheckBox checkbox;
        final GalleryAdapter adapter;

        public MainVH(View itemView, GalleryAdapter adapter, int viewType) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            checkbox = itemView.findViewById(R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        /**
         * Footers ignore taps and headers fall through with no action. getRelativePosition gives
         * the section and the position inside it, which locate the MediaData.
         */
        @Override
        public void onClick(View view) {
            if (isFooter()) {
                return;
            }

            if (!isHeader()) {

                if (!adapter.mLongClicked) {

                    // Sends the player the MediaData itself plus its section, relative position,
                    // date and path.
                    adapter.mContext.startActivity(new Intent(adapter.mContext, VideoActivity.class).putExtra("_selected_image_path_", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos())).putExtra("section",getRelativePosition().section()).putExtra("relativepos",getRelativePosition().relativePos()).putExtra("boolean_videogallery", true).putExtra("timedate", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getDate()).putExtra("video", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()));

                } else {
                    // performClick toggles the checkbox first, so isChecked already holds the new
                    // state when it is copied to the item.
                    checkbox.performClick();
                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());
                }

            }
        }
    }

    public GalleryAdapter(HashMap<Integer, List<MediaData>> mGalleryList, Context mContext, VideoFragment videoFragment) {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        this.videoFragment=videoFragment;
        mediaPreferences=new MediaPreferences(this.mContext);
        System.out.println("my own gallery item " + mGalleryList.size());
    }

    @Override
    public int getSectionCount() {
        return mGalleryList.size();
    }

    @Override
    public int getItemCount(int section) {
        System.out.println("my own gallery item001 " + mGalleryList.get(section).size());
        return mGalleryList.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        // The header text comes from the first item's date, so every section must hold at least
        // one item.
        holder.title.setText(CamScannerUtils.convertDate(mGalleryList.get(section).get(0).getDate()));
    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        // The video frame is set as the view's background, and Picasso also loads the file into
        // the foreground of the same view.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(mGalleryList.get(section).get(relativePosition).getPath(),MediaStore.Video.Thumbnails.MINI_KIND);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumbnail);
        roundedBitmapDrawable.setCircular(false);
        holder.image.setBackgroundDrawable(roundedBitmapDrawable);
        Picasso.get().load(new File(mGalleryList.get(section).get(relativePosition).getPath())).fit().centerCrop().into(holder.image);
        System.out.println("my data is here dqgasdG " + mGalleryList.size());
        // The checkbox state is restored from the item on every bind, so a recycled view does not
        // keep another row's tick.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePosition).getChecked());
        if (!mLongClicked)
            holder.checkbox.setVisibility(View.GONE);
        else
            holder.checkbox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {

    }

    /**
     * View types from the base adapter pick the layout. Any type other than header or item gets
     * the footer layout.
     */
    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.db_item_header;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.video_gallery;
                break;
            default:
                layout = R.layout.list_item_footer;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MainVH(v, this, viewType);
    }
}
