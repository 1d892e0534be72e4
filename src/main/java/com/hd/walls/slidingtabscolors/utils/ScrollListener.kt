/*
 * Scroll listener for RecyclerViews with a LinearLayoutManager that asks subclasses to load more
 * once the last visible row passes a threshold.
 */
package com.hd.walls.slidingtabscolors.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lManager = recyclerView.layoutManager as LinearLayoutManager?
        val lastVisiblePosition = lManager?.findLastVisibleItemPosition() ?: 0
        val totalCount = recyclerView.adapter?.itemCount ?: 0

        // Request more items once the scroll passes 70% of the loaded list
        if (lastVisiblePosition > 0 && lastVisiblePosition > (totalCount * 0.7).toInt()) {
            // With 20 items the threshold is 14, so a last visible row of 15 or more makes this
            // call; it repeats on every later scroll event past that point.
            onLoadMore(totalCount)
        }

    }

    abstract fun onLoadMore(totalCount: Int)

}
