/*
 * Span sizes for the 2-column portrait grid: position 0 spans both columns and every other item
 * takes one, giving one full-width first item and then two per row.
 */
package com.hd.walls.slidingtabscolors;

import androidx.recyclerview.widget.GridLayoutManager;

class PortraitSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ContentFragment fragment;

    PortraitSpanSizeLookup(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        switch (position) {
            case 0:
                return 2;
            default:
                return 1;
        }
    }
}
