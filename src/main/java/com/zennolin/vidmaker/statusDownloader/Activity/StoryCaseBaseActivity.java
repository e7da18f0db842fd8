/*
 * Loads a folder's files through FilesHelper and receives the list in onHelperFinished. There
 * filter keeps the .jpg files, and the start index is chosen from the intent. The stories progress
 * bar then drives paging through onNext, onPrev and onComplete. The images list and the current
 * index are shared by the bar callbacks, show, and the save, share and post buttons, which all act
 * on currentFile. ButterKnife binds after setContentView and before any view is used.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.squareup.picasso.Picasso;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Listener.HelperListener;
import com.zennolin.vidmaker.statusDownloader.utils.CamScannerUtils;
import com.zennolin.vidmaker.statusDownloader.utils.FilesHelper;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * Shows the .jpg images of one folder as a story, newest first, starting at the tapped one, with
 * save, share and post-to-WhatsApp. Subclasses name the folder, the layout and the tapped file.
 */
public abstract class StoryCaseBaseActivity extends BaseActivity implements HelperListener,
        StoriesProgressView.StoriesListener {
    @BindView(R.id.stories)
    StoriesProgressView spv;
    @BindView(R.id.image)
    XuanImageView image;
    @BindView(R.id.skip)
    View skip;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.reverse)
    View reverse;
    @BindView(R.id.videoView)
    VideoView videoViews;
    @BindView(R.id.fab_save)
    LinearLayout fab_save;
    @BindView(R.id.fab_share)
    LinearLayout fab_share;
    /**
     * A LinearLayout in one layout and an ImageView in the other.
     */
    @BindView(R.id.fab_story)
    View fab_story;
    @BindView(R.id.privious)
    ImageView privious;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.btnsaved)
    Button btnsaved;
    @BindView(R.id.rl_toplayout)
    RelativeLayout rl_toplayout;
    @BindView(R.id.ll_parent)
    RelativeLayout ll_parent;
    @BindView(R.id.adsBanner)
    LinearLayout adsBanner;
    @BindView(R.id.back_arrow)
    ImageView back_arrow;

    /**
     * Empty until onHelperFinished fills it; current indexes into this list.
     */
    protected List<File> images = new ArrayList<>();
    protected int current;

    protected abstract int layoutId();

    protected abstract String folder();

    /**
     * The name of the tapped file, or null; it wins over the "position" extra when found.
     */
    protected abstract String selectedName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        adsBanner.addView(getBannerHeader());

        // The tap targets only ask the progress view to skip or reverse. The index moves later, in
        // onNext and onPrev, when the view reports the step.
        View.OnClickListener forward = v -> spv.skip();
        View.OnClickListener backward = v -> spv.reverse();
        next.setOnClickListener(forward);
        skip.setOnClickListener(forward);
        privious.setOnClickListener(backward);
        reverse.setOnClickListener(backward);
        fab_save.setOnClickListener(v -> {
            HelperClass.getInstance().saveImage(this, currentFile().getAbsolutePath());
            HelperClass.getInstance().createDialog(this);
        });
        fab_share.setOnClickListener(v -> HelperClass.getInstance().share(this,
                Collections.singletonList(currentFile().getAbsolutePath())));
        fab_story.setOnClickListener(v -> postToWhatsApp());

        // The list arrives later, in onHelperFinished.
        new FilesHelper(this, folder()).loadHelper();
    }

    /**
     * The images to step through, from the folder's files (newest first).
     */
    protected List<File> filter(ArrayList<File> files) {
        List<File> list = new ArrayList<>();
        for (File f : files) {
            // Case-sensitive match on the full path, so "a.JPG" and ".jpeg" files are dropped.
            if (f.getAbsolutePath().endsWith(".jpg")) {
                list.add(f);
            }
        }
        return list;
    }

    @Override
    public void onHelperFinished(ArrayList<File> files) {
        images = filter(files);
        if (images.isEmpty()) {
            Toast.makeText(this, "No status found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Starts from "position" (default 0), and a matching tapped name overrides it. With
        // duplicate names the last match wins, and a null name matches nothing.
        current = getIntent().getIntExtra("position", 0);
        String name = selectedName();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getName().equals(name)) {
                current = i;
            }
        }
        // Clamps the index into the list: position 9 with 4 images becomes 3, and a negative value
        // becomes 0.
        current = Math.max(0, Math.min(current, images.size() - 1));
        // The count and listener are set before startStories, which begins at the chosen index.
        spv.setStoriesCount(images.size());
        spv.setStoriesListener(this);
        spv.startStories(current);
        show();
    }

    protected File currentFile() {
        return images.get(current);
    }

    private void show() {
        File file = currentFile();
        Picasso.get().load(file).fit().centerInside().into(image);
        // lastModified is in milliseconds and is passed to convertDate as a string.
        date.setText(CamScannerUtils.convertDate(String.valueOf(file.lastModified())));
    }

    @Override
    public void onNext() {
        // The progress view reports each step, so the index follows it one at a time.
        current++;
        show();
    }

    @Override
    public void onPrev() {
        current--;
        show();
    }

    @Override
    public void onComplete() {
        // Finishing the last story closes the screen.
        finish();
    }

    private void postToWhatsApp() {
        // The file is shared through the app's FileProvider, whose authority is the package name
        // plus ".provider". Read access is granted only for this one intent.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", currentFile());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.back_arrow)
    void back() {
        finish();
    }
}
