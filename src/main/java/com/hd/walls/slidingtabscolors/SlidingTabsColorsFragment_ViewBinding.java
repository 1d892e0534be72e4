/*
 * Puts SlidingTabsColorsFragment's tab layout and view pager into its fields, looked up by id in a
 * root view, and clears them again later. unbind empties the stored target first, so a second call
 * throws IllegalStateException.
 */
package com.hd.walls.slidingtabscolors;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SlidingTabsColorsFragment_ViewBinding implements Unbinder {
  private com.hd.walls.slidingtabscolors.SlidingTabsColorsFragment target;

  public SlidingTabsColorsFragment_ViewBinding(final com.hd.walls.slidingtabscolors.SlidingTabsColorsFragment target, View source) {
    this.target = target;
    // Throws if source has no view with this id or it is not a SlidingTabLayout, so the layout
    // must hold both ids.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, com.hd.walls.R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.hd.walls.R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    com.hd.walls.slidingtabscolors.SlidingTabsColorsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clears both view references, so the fragment holds no views after unbinding.
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
