package com.hd.walls.slidingtabscolors;

import android.view.View;

/**
 * This is the {@link android.view.View.OnClickListener} used by the {@link SlidingTabLayout} class to
 * capture
 * tab clicks.
 */
class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout layout) {
        tabLayout=layout;
    }

    /**
     * Looks up the tab's index by identity. That index equals the page index because populateTabs
     * adds tabs in page order. viewPager must be set before any click arrives.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (v == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
