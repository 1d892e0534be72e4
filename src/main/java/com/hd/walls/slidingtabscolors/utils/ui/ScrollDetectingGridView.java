/*
 * A GridView that makes its vertical scroll offset public: getVerticalScrollOffset returns the
 * protected computeVerticalScrollOffset value, so callers can poll how far the grid has scrolled.
 */
package com.hd.walls.slidingtabscolors.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollDetectingGridView extends GridView {
    public ScrollDetectingGridView(Context context) {
        super(context);
    }

    public ScrollDetectingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDetectingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getVerticalScrollOffset() {
        return this.computeVerticalScrollOffset();
    }
}
