/*
 * Collects image Uris from a multi-select picker and an audio path from a second picker, and shows
 * the images in a three-column grid. On create, it renders each image into a fixed-size PNG frame
 * in a cache folder, then passes that folder path and the audio path to startCreateMoviePrompt.
 * The images list is shared by the grid adapter, onActivityResult and writeImages, so the adapter
 * is notified after each change. The image picker opens only on a fresh start, and the screen
 * closes if no image ever arrives. The first image fixes the frame orientation for all the others.
 */
package com.zennolin.vidmaker.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Images to video: picks several images and one audio track, writes the images as image1.png,
 * image2.png, ... of one even size into a folder and hands that folder to MovieMaker.
 */
public class ImagePreviewActivity extends BaseActivity {

    /**
     * Request codes that route the two picker results in onActivityResult; they must stay
     * distinct.
     */
    private static final int REQUEST_IMAGES = 201;
    private static final int REQUEST_AUDIO = 202;
    /** The frame's short and long side; libx264 with yuv420p needs even sizes. */
    private static final int SHORT_SIDE = 720;
    private static final int LONG_SIDE = 1280;

    /**
     * Picked Uris in picker order, only ever appended to; this order fixes the frame numbering in
     * writeImages.
     */
    private final List<Uri> images = new ArrayList<>();
    /**
     * File path from AppUtils.getPath. It is null until a track resolves, and createMovie refuses
     * to run while it is null.
     */
    private String audioPath;
    /**
     * Kept as a field so onActivityResult can refresh the grid when new images arrive.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.vm_images_to_video);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView imageList = findViewById(R.id.imageList);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                // Each cell is a third of the screen width tall, which keeps it square in three
                // columns. On a 1080-pixel-wide screen, each cell is 360 pixels high.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setPadding(4, 4, 4, 4);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Glide loads the Uri and crops it to fill the square cell.
                Glide.with(ImagePreviewActivity.this).load(images.get(position)).centerCrop()
                        .into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        };
        imageList.setAdapter(adapter);

        findViewById(R.id.btn_add_music).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            startActivityForResult(intent, REQUEST_AUDIO);
        });
        findViewById(R.id.btn_create).setOnClickListener(v -> createMovie());
        ((LinearLayout) findViewById(R.id.bannerAds)).addView(getBannerHeader());

        // After recreation savedInstanceState is non-null, so the picker is not opened a second
        // time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_IMAGES);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGES) {
            if (resultCode == RESULT_OK && data != null) {
                // A multiple selection comes back in ClipData, while a single pick may arrive only
                // through getData, so both are checked.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        images.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    images.add(data.getData());
                }
                adapter.notifyDataSetChanged();
            }
            // This runs on OK and on cancel alike. With no images at all there is nothing to show,
            // so the screen closes.
            if (images.isEmpty()) {
                finish();
            }
        } else if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK && data != null) {
            // A result that cannot be resolved overwrites any earlier audioPath with null, so
            // music must be picked again.
            audioPath = new AppUtils().getPath(this, data.getData());
            if (audioPath != null) {
                ((TextView) findViewById(R.id.txt_music)).setText(new File(audioPath).getName());
            } else {
                toastMsg("Something went wrong, Try again");
            }
        }
    }

    private void createMovie() {
        if (images.isEmpty()) {
            toastMsg("Please select images");
            return;
        }
        if (audioPath == null) {
            toastMsg("Please add music");
            return;
        }
        // The same cache folder is reused. Its old files are deleted first, so frames left by an
        // earlier run with more images are not mixed in.
        File folder = new File(getCacheDir(), "images");
        File[] old = folder.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        // The result of mkdirs is ignored; if the folder truly cannot be made, opening the output
        // stream in writeImages throws an IOException.
        folder.mkdirs();
        try {
            writeImages(folder);
        } catch (IOException e) {
            toastMsg("Something went wrong, Try again");
            return;
        }
        // A trailing slash is appended to the folder path before it is handed on.
        startCreateMoviePrompt(folder.getAbsolutePath() + "/", audioPath, 1);
    }

    /**
     * Draws every image centred on a black frame of one size, portrait or landscape after the
     * first image, and saves it as image1.png, image2.png, ...
     */
    private void writeImages(File folder) throws IOException {
        // Portrait 720x1280 is the default; only the first image can switch it.
        int width = SHORT_SIDE;
        int height = LONG_SIDE;
        for (int i = 0; i < images.size(); i++) {
            Bitmap src = decode(images.get(i));
            if (src == null) {
                throw new IOException("Cannot read " + images.get(i));
            }
            // Only the first image decides orientation. A 4000x3000 first image makes every frame
            // 1280x720, and later portrait images are letterboxed into it.
            if (i == 0 && src.getWidth() > src.getHeight()) {
                width = LONG_SIDE;
                height = SHORT_SIDE;
            }
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            // The smaller ratio keeps the whole image inside the frame. A 1000x2000 source on
            // 720x1280 gives min(0.72, 0.64) = 0.64, so it draws 640x1280 at x = 40, with black
            // bars on both sides.
            float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
            float w = src.getWidth() * scale;
            float h = src.getHeight() * scale;
            canvas.drawBitmap(src, null, new RectF((width - w) / 2, (height - h) / 2,
                    (width + w) / 2, (height + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            // File names start at image1, not image0, and follow the list order.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "image" + (i + 1) + ".png"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Bitmaps are recycled on each pass, so only one source and one frame are held at a
            // time.
            src.recycle();
            frame.recycle();
        }
    }

    /**
     * Decodes the image, sampled down while it stays larger than the frame.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Keeps doubling while the next halving still leaves the short side at least 720. For
        // 4000x3000: 3000/2 = 1500 gives 2, 3000/4 = 750 gives 4, 3000/8 = 375 stops, so it
        // decodes at 1000x750. Unreadable bounds come back as -1, and then the loop never runs.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SHORT_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The stream is opened again because the bounds pass consumed the first one. A null result
        // from decodeStream is turned into an IOException by writeImages.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
