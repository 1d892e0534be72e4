/*
 * ViewPager that shrinks the width it reports on resize by the page margin.
 */
package com.hd.walls.carddetails;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

@Deprecated
public class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the widths are adjusted. With a width of 1080 and a margin of 40, the base class
        // lays out for 1040, and the height passes through unchanged.
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }
}
