/*
 * Connects StoryViewActivity's pager, tabs, banner, item counters and four clickable views to its
 * fields. It wires the back arrow, image download button, gallery button and video download button
 * to their handler methods. The constructor looks up each view by id under the source view, and
 * ButterKnife's Utils fails when an id is missing or has the wrong type. unbind() nulls those
 * fields and removes the four listeners, and it may run only once.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolin.vidmaker.R;
import com.google.android.material.tabs.TabLayout;

public class StoryViewActivity_ViewBinding implements Unbinder {
  private StoryViewActivity target;

  /**
   * These four views are kept apart from the activity's fields so unbind can detach their
   * listeners after the fields are nulled.
   */
  private View statusBackArrowView;

  private View downloadButtonView;

  private View galleryView;

  private View videoDownloadButtonView;

  @UiThread
  public StoryViewActivity_ViewBinding(StoryViewActivity target) {
    // Uses the decor view, so the activity must have set its content view before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryViewActivity_ViewBinding(final StoryViewActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    // The description names both the field and the handler, so a lookup failure reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.status_back_arrow, "field 'back_arrow' and method 'finishAcetivity'");
    target.back_arrow = Utils.castView(view, R.id.status_back_arrow, "field 'back_arrow'", ImageView.class);
    statusBackArrowView = view;
    // Debouncing ignores a repeat tap that arrives before the first one is handled, so
    // finishAcetivity does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishAcetivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'download_button' and method 'download'");
    target.download_button = Utils.castView(view, R.id.download_button, "field 'download_button'", RelativeLayout.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    // The counter text views only get field bindings and have no click handlers.
    target.total_items = Utils.findRequiredViewAsType(source, R.id.total_items, "field 'total_items'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'openGallery'");
    target.gallery = Utils.castView(view, R.id.gallery, "field 'gallery'", Button.class);
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_download_button, "field 'video_download_button' and method 'downloadVideos'");
    target.video_download_button = Utils.castView(view, R.id.video_download_button, "field 'video_download_button'", RelativeLayout.class);
    videoDownloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadVideos();
      }
    });
    target.video_total_items = Utils.findRequiredViewAsType(source, R.id.video_total_items, "field 'video_total_items'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryViewActivity target = this.target;
    // Nulling this.target before the fields makes a repeated unbind() throw rather than clear the
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.ads_banner = null;
    target.back_arrow = null;
    target.download_button = null;
    target.total_items = null;
    target.gallery = null;
    target.video_download_button = null;
    target.video_total_items = null;
    target.tabs = null;

    // Each anonymous listener captures the activity, so removing them releases the views' hold on
    // it.
    statusBackArrowView.setOnClickListener(null);
    statusBackArrowView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    videoDownloadButtonView.setOnClickListener(null);
    videoDownloadButtonView = null;
  }
}
