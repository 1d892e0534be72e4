/*
 * Parallax scroll view that turns each vertical scroll change into a progress value capped at 100
 * and passes it to an OnScroll callback. Setting the callback reports 0 at once, so the receiver
 * starts in the unscrolled state.
 */
package com.hd.walls.carddetails;

import android.content.Context;
import android.util.AttributeSet;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;

@Deprecated
public class ExtandedParallaxScrollView extends ParallaxScrollView {


    public final static String TAG = ExtandedParallaxScrollView.class.getSimpleName();

    public OnScroll onScroll;

    public ExtandedParallaxScrollView(Context context) {
        super(context);
    }

    public ExtandedParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtandedParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // The top offset is clamped at 100. For example, t = 40 reports 40, and t = 250 reports
        // 100.
        int endMorph = 100;
        float value = t < endMorph ? (float) t : (float) endMorph;
        // The callback is called without a null check, so it must be set before the first scroll
        // event.
        onScroll.onScrollProgress(value);
    }

    public void setOnScroll(OnScroll onScroll) {
        this.onScroll = onScroll;
        // Reports zero progress at once, without waiting for a scroll.
        this.onScroll.onScrollProgress(0f);
    }

    public interface OnScroll {
        void onScrollProgress(float progress);
    }
}
