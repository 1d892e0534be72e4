/*
 * Shows a paged grid of wallpaper images, filtered by sort, category, search text and color. Those
 * filters come from the fragment arguments or from setSelectedItem. The presenter sends results
 * back through the view callbacks, while the fragment forwards scroll-end events, clicks and
 * long-clicks to the presenter. A single flag, isCanLoadMore, keeps page requests from
 * overlapping: it is cleared when a request starts and set again by a non-empty page, an error,
 * onResume, or hideProgress while offline. The host context must implement OnPalitraLoadListener,
 * which receives palettes from the presenter. Tapping an item stores a list of images in
 * ContentHolder and opens the swipe detail screen.
 */
package com.hd.walls.slidingtabscolors.content

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.hd.walls.R
import com.hd.walls.adapters.ItemGridAdapter
import com.hd.walls.base.BaseFragment
import com.hd.walls.base.mvpr.IBaseRouter
import com.hd.walls.events.PalitraWrapper
import com.hd.walls.objects.WallColor
import com.hd.walls.objects.WallImage
import com.hd.walls.presenters.viewcallback.ContentFragmentView
import com.hd.walls.slidingtabscolors.OnPalitraLoadListener
import com.hd.walls.slidingtabscolors.utils.ContentHolder
import com.hd.walls.slidingtabscolors.utils.ScrollListener
import com.hd.walls.swipedetails.SwipeDetailsActivityStarter

class ContentFragment : BaseFragment<IBaseRouter>(), ContentFragmentView {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    private val adapter: ItemGridAdapter = ItemGridAdapter()
    override lateinit var presenter: ContentFragmentPresenter
    private var sort: Int = 0
    private var selectedColor: String? = null
    private var category: String? = null
    private var searchText: String? = null
    /**
     * False while a page request is in flight or after an empty page, so scroll events cannot
     * start another load.
     */
    private var isCanLoadMore: Boolean = false

    private lateinit var onPalitraLoadListener: OnPalitraLoadListener

    override fun createPresenter() {
        presenter = ContentFragmentPresenter(this)
    }

    override fun hideProgress() {
        if (!isNetworkConnected()) {
            // Offline, paging is switched back on so a later scroll can try again.
            isCanLoadMore = true
        }
        progressBar.visibility = View.GONE
    }

    override fun addToAdapter(wallImages: List<WallImage>) {
        adapter.addImages(wallImages)
        // An empty page leaves paging off, so scrolling stops requesting more until onResume or an
        // error sets the flag again.
        isCanLoadMore = wallImages.isNotEmpty()
    }

    override fun clearAdapter() {
        adapter.clearImages()
    }

    override fun displayProgress() {
        isCanLoadMore = false
        // The spinner only appears for the first page; later pages load with items already on
        // screen.
        if (listSize == 0)
            progressBar.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting activity does not implement the
        // listener.
        onPalitraLoadListener = context as OnPalitraLoadListener
    }

    fun adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun adapterNotifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout manager so the span count matches the new orientation.
        initGridLayoutManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle falls back to sort 0 and null filters. The literal keys "KEY_CATEGORY"
        // and "KEY_SEARCH_TEXT" must match the ones written in newInstance.
        sort = if (arguments != null) arguments!!.getInt(KEY_SORT) else 0
        selectedColor = if (arguments != null) arguments!!.getString(KEY_SELECTED_COLOR) else null
        category = if (arguments != null) arguments!!.getString("KEY_CATEGORY") else null
        searchText = if (arguments != null) arguments!!.getString("KEY_SEARCH_TEXT") else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_layout_one, container, false)
    }

    private fun initGridLayoutManager() {
        val count: Int
        var spanSizeLookup: GridLayoutManager.SpanSizeLookup

        // The first item(s) take a wider span than the rest of the grid
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses two columns. Position 0 spans both, so the first image is full width
            // and the rest pair up.
            count = 2
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        } else {
            // Landscape uses six columns. Positions 0 and 1 take 3 each and share the first row,
            // and later items take 2 each, so rows hold three: items 2, 3 and 4 fill the second
            // row.
            count = 6
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (position) {
                        0 -> 3
                        1 -> 3
                        else -> 2
                    }
                }
            }
        }
        val gridLayoutManager = GridLayoutManager(requireContext(), count)

        gridLayoutManager.setSpanSizeLookup(spanSizeLookup)
        recyclerView.layoutManager = gridLayoutManager
    }

    override fun onLoadError() {
        isCanLoadMore = true
    }

    override fun onResume() {
        super.onResume()
        // Re-arms paging whenever the fragment comes back to the foreground.
        isCanLoadMore = true
    }

    override fun onRetryRequest() {
        super.onRetryRequest()
        // Paging is blocked so a scroll cannot start a second request while reload runs.
        isCanLoadMore = false
        presenter.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.setHasFixedSize(true)
        initGridLayoutManager()

        adapter.setCallback(ViewHolderClickListener())
        recyclerView.adapter = adapter

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.isNestedScrollingEnabled = true
        }
        // Ensures the listener added below is the only scroll listener on the list.
        recyclerView.clearOnScrollListeners()

        recyclerView.addOnScrollListener(object : ScrollListener() {
            override fun onLoadMore(page: Int) {
                if (isCanLoadMore) {
                    // The flag is cleared before the call, so further scroll callbacks are ignored
                    // until a page result or an error sets it again.
                    isCanLoadMore = false
                    presenter.loadPage(page)
                }
            }
        })
    }

    val listSize: Int
        get() = adapter.itemCount

    override fun getAdapter(): ItemGridAdapter = adapter

    override fun sendToMainActivity(palitra: List<WallColor>) {
        onPalitraLoadListener.onPalitraLoad(PalitraWrapper(palitra))
    }

    fun setSelectedItem(category: String?, searchText: String?, selectedColor: String?) {
        this.category = category
        this.searchText = searchText
        this.selectedColor = selectedColor

        // Order matters here: the list scrolls to the top and is emptied, and the new filters
        // reach the presenter before page 0 is requested with them.
        val layoutManager = recyclerView.layoutManager

        layoutManager?.scrollToPosition(0)

        adapter.clearImages()

        presenter.setFilters(searchText, category, selectedColor)
        presenter.loadPage(0)
    }

    inner class ViewHolderClickListener : ItemGridAdapter.IMyViewHolderClicks {

        override fun onItemClick(position: Int) {
            // When offline, a tap shows the network error dialog instead of opening details.
            if (isNetworkConnected()) {
                openSwipeDetails(position)
            } else {
                showNetworkErrorDialog()
            }
        }

        // Large lists are cut to a window of items around the clicked one
        private fun openSwipeDetails(position: Int) {
            val items: List<WallImage>
            var detailsPosition = position
            items = adapter.images
            val listSize = items.size
            // The window is at most 2 × MAX_ITEMS_MEDIAN items. With 350 items, tapping 150 gives
            // from 50, to 250 and detailsPosition 100. Tapping 30 gives from 0, to 130 and
            // position 30. Tapping 320 gives from 220, to 350 and position 100.
            if (listSize > MAX_ITEMS) {
                val windowStart = position - MAX_ITEMS_MEDIAN
                val windowEnd = position + MAX_ITEMS_MEDIAN
                val from: Int

                if (windowStart < 0) {
                    from = 0
                } else {
                    from = windowStart
                    // Re-bases the tapped index into the sublist; when the window starts at 0 the
                    // index is unchanged.
                    detailsPosition = position - from
                }

                val to = if (windowEnd < listSize) windowEnd else listSize
                val sublist = items.subList(from, to)

                ContentHolder.setItemsList(sublist)

            } else {
                ContentHolder.setItemsList(items)
            }

            val intent = SwipeDetailsActivityStarter.getIntent(requireActivity(), false, detailsPosition)
            startActivity(intent)
        }

        override fun onItemLongClick(position: Int) {
            // The position goes with the image so the presenter knows which grid row the image
            // belongs to.
            val image = adapter.getImage(position)
            presenter.updateImage(image, position)
        }
    }

    companion object {

        const val KEY_TITLE = "title"
        const val KEY_INDICATOR_COLOR = "indicator_color"
        const val KEY_DIVIDER_COLOR = "divider_color"
        const val KEY_SORT = "KEY_SORT"
        const val KEY_SELECTED_COLOR = "KEY_SELECTED_COLOR"

        /**
         * Lists longer than MAX_ITEMS are windowed before being handed to the detail screen.
         * MAX_ITEMS_MEDIAN is the window's reach on each side of the tapped item.
         */
        const val MAX_ITEMS = 200
        const val MAX_ITEMS_MEDIAN = 100

        /**
         * Packs every display and filter value into the arguments bundle, which onCreate reads
         * back when the fragment is created or recreated.
         */
        fun newInstance(title: CharSequence?, indicatorColor: Int, dividerColor: Int, sort: Int,
                        category: String?, selectedColor: String?, searchText: String?): ContentFragment {
            val bundle = Bundle()
            bundle.putCharSequence(KEY_TITLE, title)
            bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor)
            bundle.putInt(KEY_DIVIDER_COLOR, dividerColor)
            bundle.putInt(KEY_SORT, sort)
            bundle.putString("KEY_CATEGORY", category)
            bundle.putString(KEY_SELECTED_COLOR, selectedColor)
            bundle.putString("KEY_SEARCH_TEXT", searchText)

            val fragment = ContentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
