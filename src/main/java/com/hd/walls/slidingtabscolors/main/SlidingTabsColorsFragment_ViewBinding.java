/*
 * Binds a SlidingTabsColorsFragment's slidingTabLayout and viewPager fields to the views with IDs
 * sliding_tabs and viewpager in the given root, and nulls them on unbind.
 */
package com.hd.walls.slidingtabscolors.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;
import com.hd.walls.slidingtabscolors.utils.ui.SlidingTabLayout;

public final class SlidingTabsColorsFragment_ViewBinding implements Unbinder {
   public SlidingTabsColorsFragment target;

   @Override
   public void unbind() {
      SlidingTabsColorsFragment target = this.target;
      if(target == null) {
         // Unbinding twice throws, because the first call already cleared target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.slidingTabLayout = null;
         target.viewPager = null;
      }
   }

   public SlidingTabsColorsFragment_ViewBinding(SlidingTabsColorsFragment target, View source) {
      this.target = target;
      // Each lookup throws when the view is absent or of another class, so the layout must hold
      // both a SlidingTabLayout and a ViewPager.
      target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabLayout'",
              SlidingTabLayout.class);
      target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
   }
}
