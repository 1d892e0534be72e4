/*
 * Draws decorations under a row of tab child views: a full-width bottom border, a colored
 * indicator under the selected tab, and vertical dividers between tabs. onViewPagerPageChanged
 * stores the position and scroll fraction and invalidates, and onDraw then slides and color-blends
 * the indicator between the current and next tab by that fraction. Indicator colors come from a
 * custom colorizer when one is set, otherwise from the built-in SimpleTabColorizer, and the color
 * setters clear the custom one.
 */
package com.hd.walls.slidingtabscolors.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.hd.walls.R;

public class SlidingTabStrip extends LinearLayout {
    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;

    public final int selectedIndicatorThickness;
    public final Paint dividerPaint;

    public final Paint selectedIndicatorPaint;
    public final float dividerHeightRatio;

    public final int defaultBottomBorderColor;

    public int selectedPosition;
    public float selectionOffset;

    public final SimpleTabColorizer defaultTabColorizer;
    public SlidingTabLayout.TabColorizer customTabColorizer;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default as a ViewGroup, so without this the indicator,
        // border and dividers would never be drawn.
        this.setWillNotDraw(false);
        float density = this.getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;
        this.defaultBottomBorderColor = SlidingTabStrip.setColorAlpha(themeForegroundColor, (byte)38);
        this.defaultTabColorizer = new SimpleTabColorizer();
        this.defaultTabColorizer.setIndicatorColors(0xFF33B5E5);
        this.defaultTabColorizer.setDividerColors(SlidingTabStrip.setColorAlpha(themeForegroundColor, (byte)32));
        // Two dp converted to pixels and truncated, so at density 1.5 this is 3 px; the indicator
        // reuses the same thickness.
        this.bottomBorderThickness = ((int)(2.0f * density));
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.defaultBottomBorderColor);
        this.selectedIndicatorThickness = this.bottomBorderThickness;
        this.selectedIndicatorPaint = new Paint();
        this.dividerHeightRatio = 0.5f;
        this.dividerPaint = new Paint();
        this.dividerPaint.setStrokeWidth(((int)(1.0f * density)));
    }

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Mixes each RGB channel, weighting color1 by ratio and color2 by the rest, and returns an
     * opaque color; ratio 0.25 with red 200 in color1 and 100 in color2 gives red 125.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);

        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * When any tabs exist, position must be a valid child index, because onDraw looks it up with
     * getChildAt.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int height = this.getHeight();
        int childCount = this.getChildCount();
        // Clamps the ratio into 0..1; with height 48 and ratio 0.5 each divider is 24 px tall.
        float dividerHeightRatioCrop = Math.min(Math.max(0f, this.dividerHeightRatio), 1f);
        int dividerHeightPx = ((int)(height * dividerHeightRatioCrop));
        SlidingTabLayout.TabColorizer tabColorizer = this.customTabColorizer != null ? this.customTabColorizer : this.defaultTabColorizer;
        if(childCount > 0) {
            View childAtSelectedPosition = this.getChildAt(this.selectedPosition);
            int selectedTitleLeft = childAtSelectedPosition.getLeft();
            int selectedTitleRight = childAtSelectedPosition.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);
            // Blends only mid-scroll and only when a next tab exists, so the last tab never reads
            // a child past the end.
            if(this.selectionOffset > 0f && this.selectedPosition < this.getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if(color != nextColor) {
                    color = SlidingTabStrip.blendColors(nextColor, color, this.selectionOffset);
                }

                View nextChildAt = this.getChildAt(this.selectedPosition + 1);
                int nextSelectedTitleLeft = nextChildAt.getLeft();
                int nextSelectedTitleRight = nextChildAt.getRight();
                // Interpolates both edges by the offset: current tab 0..100, next tab 100..220 and
                // offset 0.5 give an indicator spanning 50..160.
                selectedTitleLeft = (int) (this.selectionOffset * nextSelectedTitleLeft + (selectedTitleLeft * (1f - this.selectionOffset)));
                selectedTitleRight = (int) (this.selectionOffset * nextSelectedTitleRight + (selectedTitleRight * (1f - this.selectionOffset)));
            }

            this.selectedIndicatorPaint.setColor(color);
            canvas.drawRect(selectedTitleLeft, height - this.selectedIndicatorThickness, selectedTitleRight, height, this.selectedIndicatorPaint);
        }

        canvas.drawRect(0f, height - this.bottomBorderThickness, this.getWidth(), height, this.bottomBorderPaint);
        // Centers dividers vertically: height 48 with 24 px dividers gives a top of 12 and lines
        // running from 12 to 36.
        int separatorTop = (height - dividerHeightPx) / 2;
        // Stops before the last child, so there is one divider at the right edge of every tab
        // except the last.
        for(int i = 0; i < childCount - 1; ++i) {
            View child = this.getChildAt(i);
            this.dividerPaint.setColor(this.getResources().getColor(R.color.divider_color));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, this.dividerPaint);
        }
    }

    /**
     * A non-null colorizer overrides the default for indicator colors; null falls back to the
     * default on the next draw.
     */
    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        this.invalidate();
    }

    public void setDividerColors(int... colors) {
        this.customTabColorizer = null;
        this.defaultTabColorizer.setDividerColors(colors);
        this.invalidate();
    }

    /**
     * Clears any custom colorizer, so the default colorizer, now holding these colors, is used
     * again.
     */
    public void setSelectedIndicatorColors(int... colors) {
        this.customTabColorizer = null;
        this.defaultTabColorizer.setIndicatorColors(colors);
        this.invalidate();
    }

    public static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        public int[] indicatorColors;

        private SimpleTabColorizer() {
            super();
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Wraps the position around the array, so with three colors position 5 uses index 2;
            // the array must be non-empty, or the modulo throws ArithmeticException.
            return this.indicatorColors[position % this.indicatorColors.length];
        }

        public void setDividerColors(int... colors) {
        }

        public void setIndicatorColors(int... colors) {
            this.indicatorColors = colors;
        }
    }
}
