/*
 * Span sizes for the 6-column landscape grid: positions 0 and 1 take 3 columns each to fill the
 * first row, and every later item takes 2, so three fit in each row.
 */
package com.hd.walls.slidingtabscolors;

import androidx.recyclerview.widget.GridLayoutManager;

class LandscapeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ContentFragment fragment;

    LandscapeSpanSizeLookup(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        switch (position) {
            case 0:
            case 1:
                return 3;
            default:
                return 2;
        }
    }
}
