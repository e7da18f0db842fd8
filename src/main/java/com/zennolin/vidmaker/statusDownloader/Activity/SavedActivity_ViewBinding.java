/*
 * ButterKnife binding for SavedActivity, applied by ButterKnife.bind in its onCreate. The
 * constructor fills the pager, tab, title and icon fields from the given root. It gives the back
 * arrow, share-all and delete-all icons debounced click listeners that call setBack_arrow, share
 * and delete. unbind nulls those fields, detaches the three listeners, and throws if called a
 * second time.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolin.vidmaker.R;
import com.google.android.material.tabs.TabLayout;

public class SavedActivity_ViewBinding implements Unbinder {
    private SavedActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * activity's fields are nulled.
     */
    private View statusBackArrowView;
    private View shareAllView;
    private View deleteAllView;

    public SavedActivity_ViewBinding(SavedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SavedActivity_ViewBinding(final SavedActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
        // One lookup serves both the field and the click method, and the description names both,
        // so a missing id reports which binding failed.
        View view = Utils.findRequiredView(source, R.id.status_back_arrow, "field 'back_arrow' and method 'setBack_arrow'");
        target.back_arrow = Utils.castView(view, R.id.status_back_arrow, "field 'back_arrow'", ImageView.class);
        statusBackArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBack_arrow();
            }
        });
        target.download_title = Utils.findRequiredViewAsType(source, R.id.download_title, "field 'download_title'", TextView.class);
        // The local view is reused for each clickable icon, so each one is saved in its own field
        // before the next lookup replaces it.
        view = Utils.findRequiredView(source, R.id.share_all, "field 'share_all' and method 'share'");
        target.share_all = Utils.castView(view, R.id.share_all, "field 'share_all'", ImageView.class);
        shareAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_all, "field 'delete_all' and method 'delete'");
        target.delete_all = Utils.castView(view, R.id.delete_all, "field 'delete_all'", ImageView.class);
        deleteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        SavedActivity target = this.target;
        // Clearing target marks the binding as used, so a repeated unbind fails here before
        // touching any fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.back_arrow = null;
        target.download_title = null;
        target.share_all = null;
        target.delete_all = null;
        target.tabs = null;

        statusBackArrowView.setOnClickListener(null);
        statusBackArrowView = null;
        shareAllView.setOnClickListener(null);
        shareAllView = null;
        deleteAllView.setOnClickListener(null);
        deleteAllView = null;
    }
}
