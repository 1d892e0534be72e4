// Stand-in for florent37's MaterialViewPagerHelper (not served): the list keeps its own scrolling
// and only the given scroll listener is added.
package com.github.florent37.materialviewpager;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public class MaterialViewPagerHelper {

    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView,
                                            RecyclerView.OnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }
}
