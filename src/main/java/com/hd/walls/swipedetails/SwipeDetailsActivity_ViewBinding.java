/*
 * Binds the activity's button panel, view pager and four image buttons from its layout, and routes
 * clicks on all four buttons to the single viewOnClick handler, which gets the clicked view to
 * tell them apart. Each clicked view is also kept in a field so that unbind can detach its
 * listener and drop the activity's view references. unbind may run only once.
 */
package com.hd.walls.swipedetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class SwipeDetailsActivity_ViewBinding implements Unbinder {
  public SwipeDetailsActivity target;

  /**
   * Kept only so that unbind can remove the listener; the three fields below follow the same
   * pattern.
   */
  public View likeClickView;

  public View downloadClickView;

  public View wallpaperClickView;

  public View fullWallpaperClickView;

  public SwipeDetailsActivity_ViewBinding(final SwipeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.btnsPanel = Utils.findRequiredViewAsType(source, R.id.panelLayout, "field 'btnsPanel'", LinearLayout.class);
    // The view pager id must resolve to a DeactivableViewPager, or binding throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", DeactivableViewPager.class);
    view = Utils.findRequiredView(source, R.id.likeImageView, "field 'likeImageView' and method 'viewOnClick'");
    target.likeImageView = Utils.castView(view, R.id.likeImageView, "field 'likeImageView'", ImageView.class);
    likeClickView = view;
    // The debouncing wrapper drops clicks that arrive before its re-enable is posted back to the
    // main thread, so a quick double tap runs viewOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadButton, "field 'downloadButton' and method 'viewOnClick'");
    target.downloadButton = Utils.castView(view, R.id.downloadButton, "field 'downloadButton'", ImageView.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallpaperButton, "field 'wallpaperButton' and method 'viewOnClick'");
    target.wallpaperButton = Utils.castView(view, R.id.wallpaperButton, "field 'wallpaperButton'", ImageView.class);
    wallpaperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullWallpaperButton, "field 'fullWallpaperButton' and method 'viewOnClick'");
    target.fullWallpaperButton = Utils.castView(view, R.id.fullWallpaperButton, "field 'fullWallpaperButton'", ImageView.class);
    fullWallpaperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SwipeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching the views again.
    this.target = null;

    target.btnsPanel = null;
    target.viewPager = null;
    target.likeImageView = null;
    target.downloadButton = null;
    target.wallpaperButton = null;
    target.fullWallpaperButton = null;

    // Removing the listeners releases the anonymous click listeners, each of which holds a
    // reference to the activity.
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    wallpaperClickView.setOnClickListener(null);
    wallpaperClickView = null;
    fullWallpaperClickView.setOnClickListener(null);
    fullWallpaperClickView = null;
  }
}
