package com.hd.walls.slidingtabscolors;

import android.view.View;

import butterknife.ButterKnife;

public class SlidingTabsColorsFragment$$ViewBinder<T extends com.hd.walls.slidingtabscolors.SlidingTabsColorsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.hd.walls.R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, com.hd.walls.R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, com.hd.walls.R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, com.hd.walls.R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    // Clears both view references, so the fragment holds no views after unbinding.
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
