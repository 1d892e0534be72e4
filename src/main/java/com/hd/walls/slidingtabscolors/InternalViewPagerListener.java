/*
 * Keeps a SlidingTabLayout in step with its ViewPager: while a page is dragged or settling it
 * moves the strip indicator and the tab scroll position by the fractional offset, and after an
 * idle selection it jumps them straight to the page. Every callback is then passed on to the
 * layout's optional pageChangeListener. scrollState holds the last reported state, which
 * onPageSelected reads.
 */
package com.hd.walls.slidingtabscolors;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout tabLayout ;

    InternalViewPagerListener(SlidingTabLayout layout) {
        tabLayout=  layout;
    }

    private int scrollState;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        tabLayout.tabStrip.setSelectionState(position, positionOffset);

        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        int selectedWidth = (selectedTitle == null) ? 0 : selectedTitle.getWidth();
        View nextTitle = tabLayout.tabStrip.getChildAt(position + 1);
        int nextWidth = (nextTitle != null) ? nextTitle.getWidth() : 0;
        // Moves by half of both tab widths, scaled by the offset: widths 100 and 60 at offset 0.5
        // give (160 * 0.5 * 0.5) = 40 px. On the last tab the next width is 0.
        int extraOffset = (int) ((selectedWidth + nextWidth) * positionOffset * 0.5f);
        tabLayout.scrollToTab(position, extraOffset);

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (tabLayout.pageChangeListener != null) {

            tabLayout.pageChangeListener.onPageScrollStateChanged(state);


        }
    }

    @Override
    public void onPageSelected(int position) {
        // While dragging or settling, onPageScrolled already positions the strip, so only an idle
        // selection (a programmatic jump) repositions here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.setSelectionState(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }
}
