/*
 * Feeds a RecyclerView with one thumbnail tile per VideoModel, and tapping a tile opens
 * PreviewActivity with that video's path under the extra key extra_preview_video. The list is held
 * by reference, so the caller owns it, and changes made to it show only after a notify call or a
 * new adapter.
 */
package com.zennolin.vidmaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.activity.PreviewActivity;
import com.zennolin.vidmaker.model.VideoModel;
import com.zennolin.vidmaker.utils.AppUtils;

import java.util.ArrayList;

public class GalleryRecycleAdapter extends RecyclerView.Adapter<GalleryRecycleAdapter.ViewHolder> {

    private Context context;
    private ArrayList<VideoModel> mlist;

    public GalleryRecycleAdapter(Context context, ArrayList<VideoModel> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_gallery_recycleview, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The thumbnail is loaded from the video file path itself.
        AppUtils.loadImage(context, mlist.get(position).getVideoPath(), viewHolder.imageView, true);
        viewHolder.relative.setOnClickListener(view -> {
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("extra_preview_video", mlist.get(position).getVideoPath());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RelativeLayout relative;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            relative = itemView.findViewById(R.id.relative);
        }
    }
}
