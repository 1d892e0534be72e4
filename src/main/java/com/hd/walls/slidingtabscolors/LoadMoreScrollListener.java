/*
 * Asks for the next page when scrolling brings the grid near its last items. On each scroll past
 * the threshold it rebuilds the fragment's request from the argument filters, using the current
 * item count as the offset. It sends the request only if canLoadMore is set, and clears that flag
 * first.
 */
package com.hd.walls.slidingtabscolors;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.walls.MainActivity;
import com.hd.walls.R;
import com.hd.walls.models.ImagesRequest;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final ContentFragment fragment;

    LoadMoreScrollListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView view, int scrollX, int scrollY) {
        super.onScrolled(view, scrollX, scrollY);
        GridLayoutManager layoutManager = (GridLayoutManager) fragment.recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // lastVisible > 0 rules out an empty or unscrolled grid, and the second test fires within
        // the last four items. For example, with 40 items it fires once the last visible position
        // is 36 or more, and the offset becomes 40.
        if (lastVisible > 0 && lastVisible > fragment.adapter.getItemCount() - 5) {
            int sort_order = fragment.getArguments().getInt("KEY_SORT");
            String selectedColor = fragment.getArguments().getString("KEY_selectedColor");
            int offset = fragment.adapter.getItemCount();
            String basename = fragment.getArguments().getString(MainActivity.keyBasename);
            String search_text = fragment.getArguments().getString("KEY_SEARCH_TEXT");
            fragment.request = new ImagesRequest();
            fragment.request.setBlock("images");
            fragment.request.setLanguage(fragment.getContext().getString(R.string.language));
            fragment.request.setSort(sort_order);
            fragment.request.setCategory(basename);
            fragment.request.setSelectedColor(selectedColor);
            fragment.request.setSearchText(search_text);
            fragment.request.setOffset(offset);
            if (fragment.canLoadMore) {
                fragment.canLoadMore = false;
                fragment.presenter.loadImages(fragment.request);
            }
        }
    }
}
