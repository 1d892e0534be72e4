/*
 * A Fragment that shows a ViewPager of pages with a SlidingTabLayout tab strip; the pages are
 * described by the tabs list. FragmentArgs injects the Data argument in onCreate. Its tabItems
 * build the default pages: one CategoryTabItem followed by one PagerTabItem per TabItem. Choosing
 * a non-empty color replaces these pages with a single results page. selectItem and
 * updateTabArguments push the current category, search text and color into each PagerTabItem, its
 * fragment's arguments and any live ContentFragment. Those three values are saved in
 * onSaveInstanceState and applied again in onViewStateRestored, and the host Context must
 * implement OnTabPageChanged.
 */
package com.hd.walls.slidingtabscolors.main

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.hannesdorfmann.fragmentargs.FragmentArgs
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler
import com.hd.walls.R
import com.hd.walls.analytics.IHDWallAnalytics
import com.hd.walls.ext.TagProvider
import com.hd.walls.ext.color
import com.hd.walls.objects.DrawerItem
import com.hd.walls.objects.WallColor
import com.hd.walls.slidingtabscolors.content.ContentFragment
import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment
import com.hd.walls.slidingtabscolors.tabsmodels.CategoryTabItem
import com.hd.walls.slidingtabscolors.tabsmodels.PagerItem
import com.hd.walls.slidingtabscolors.tabsmodels.PagerTabItem
import com.hd.walls.slidingtabscolors.utils.ui.SlidingTabLayout
import com.module.remote.api.models.TabItem
import org.parceler.Parcel

@FragmentWithArgs
class SlidingTabsColorsFragment : Fragment(), CategoriesFragment.OnCategoryItemClick, TagProvider {
    override fun getFragmentTag(): String = TAG

    /**
     * Implemented by the host. It is told of page selections only while viewPagerUpdate is true.
     */
    interface OnTabPageChanged {
        fun onPageSelected(position: Int)
    }

    /**
     * The current filter state. It is null until it is set, and it is saved and restored with the
     * instance state.
     */
    private var selectedColor: String? = null
    private var searchText: String? = null
    private var categoryID: String? = null

    /**
     * Marked for Parceler so that ParcelerArgsBundler can put it into the arguments Bundle. Both
     * lists default to empty.
     */
    @Parcel
    data class Data(
        var dataList: List<DrawerItem> = mutableListOf(),
        var tabItems: List<TabItem> = mutableListOf()
    )

    @Arg(bundler = ParcelerArgsBundler::class)
    lateinit var data: Data

    lateinit var listener: OnTabPageChanged

    /**
     * Controls whether onPageSelected is passed on to listener.
     */
    private var viewPagerUpdate: Boolean = false

    private lateinit var tabsItems: List<TabItem>
    private lateinit var adapterTabs: SampleFragmentPagerAdapter

    /**
     * The page list given to the adapter. It is changed in place: it is cleared and refilled, and
     * then the adapter is notified. The tab colorizer also indexes into it.
     */
    private val tabs = ArrayList<PagerItem>()

    @BindView(R.id.sliding_tabs)
    lateinit var slidingTabLayout: SlidingTabLayout
    @BindView(R.id.viewpager)
    lateinit var viewPager: ViewPager

    companion object {
        const val TAG = "SlidingTabsColorsFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host Context does not implement OnTabPageChanged.
        listener = context as OnTabPageChanged
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before data is read. Otherwise the lateinit property throws
        // UninitializedPropertyAccessException.
        FragmentArgs.inject(this)
        tabsItems = data.tabItems
        // The pages are built before any view exists, so the adapter created in onViewCreated
        // already sees them. categoryID is still null here.
        addDefaultPages()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sliding_tab_color, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.apply {
            // categoryID is stored under the key "baseUrl", and onViewStateRestored reads the same
            // key.
            putString("baseUrl", categoryID)
            putString("selectedColor", selectedColor)
            putString("searchText", searchText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ButterKnife.bind(this, view)

        adapterTabs = SampleFragmentPagerAdapter(childFragmentManager, tabs).apply {
            setItemClickListener(this@SlidingTabsColorsFragment)
        }
        viewPager.adapter = adapterTabs

        // With the default pages, index 1 is the first PagerTabItem, because index 0 is the
        // category page.
        openPageOnViewPager(1)

        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page changes reach the host only after updateSelectedCategoriesList sets the
                // flag. selectItem(position, ...) and updateTabsArguments clear it again.
                if (viewPagerUpdate) {
                    listener.onPageSelected(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        slidingTabLayout.setViewPager(viewPager)

        slidingTabLayout.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
            // Looks up position in tabs, so tabs must stay in step with the pages the adapter
            // reports.
            override fun getIndicatorColor(position: Int) = tabs[position].indicatorColor
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a first creation there is nothing to restore, so the current pages stay as they are.
        if (savedInstanceState == null) return
        categoryID = savedInstanceState.getString("baseUrl")
        selectedColor = savedInstanceState.getString("selectedColor")
        searchText = savedInstanceState.getString("searchText")

        // Rebuilds the pages for the restored color. updateTabsArguments then pushes all three
        // restored values into them.
        selectColor(selectedColor)

        updateTabsArguments()

        adapterTabs.setItemClickListener(this)

    }

    fun openPageOnViewPager(item: Int) {
        // The view may not be bound yet
        if (this::viewPager.isInitialized) {
            viewPager.setCurrentItem(item, true)
        }
    }

    /**
     * A null color changes nothing. An empty color returns to the default pages. For "red-blue",
     * two WallColor items are shown in the custom tab view, and one results page with contentType
     * 4 replaces all the others.
     */
    fun selectColor(selectedColor: String?) {
        if (selectedColor == null) {
            return
        }
        this.selectedColor = selectedColor

        if (selectedColor.isNotEmpty()) {
            val colorItems = selectedColor.split(Regex("-")).toTypedArray().map { WallColor(it) }
            slidingTabLayout.setCustomTabView(R.layout.pager_item, R.id.item_title, R.id.item_grid, colorItems)

            tabs.clear()
            tabs.add(PagerTabItem(
                    title = getString(R.string.results),
                    indicatorColor = color(R.color.action_bar_color),
                    dividerColor = Color.GRAY,
                    contentType = 4,
                    primaryArg = categoryID,
                    secondaryArg = selectedColor
            ))
        } else {
            slidingTabLayout.setCustomTabView(0, 0, 0, null)
            tabs.clear()
            addDefaultPages()
        }
        // After the list is swapped, the adapter is notified and the strip is bound to the pager
        // again so that it redraws the tabs for the new list.
        adapterTabs.bumpVersion(1)
        adapterTabs.notifyDataSetChanged()
        viewPager.invalidate()
        slidingTabLayout.setViewPager(viewPager)

        // Calls the three-String overload with userSelect false, so no analytics event is logged.
        selectItem(searchText, categoryID, selectedColor)
    }

    /**
     * `position` indexes data.dataList; an index outside it throws IndexOutOfBoundsException.
     */
    fun selectItem(position: Int, searchText: String?, selectedColor: String?) {
        viewPagerUpdate = false

        // Only categoryID comes from dataList; searchText and selectedColor come from the caller.
        categoryID = data.dataList[position].categoryID

        this.searchText = searchText
        this.selectedColor = selectedColor

        selectItem(searchText, categoryID, selectedColor)
    }

    /**
     * Sends index to the fragment of each category page. The safe cast skips a page whose fragment
     * is missing or of another type.
     */
    fun setItemSelected(index: Int) {
        for (i in 0 until tabs.size) {
            if (tabs[i] is CategoryTabItem) {
                (adapterTabs.getFragment(i) as? CategoriesFragment)?.setSelectedItem(index)
            }
        }
    }

    override fun onCategoryItemClick(position: Int) {
    }

    override fun onCategoryItemClick(position: Int, selectedItemsList: MutableList<DrawerItem>) {
    }

    /**
     * The only effect is to turn on forwarding of page changes to listener. Both lists are
     * ignored.
     */
    override fun updateSelectedCategoriesList(selectedItemsList: MutableList<DrawerItem>?, userSelect: Boolean) {
        viewPagerUpdate = true
    }

    /**
     * Appends without clearing, so callers must clear tabs first. Each page takes the current
     * categoryID as its last argument.
     */
    private fun addDefaultPages() {
        tabs.apply {
            add(CategoryTabItem(getString(R.string.drawer_item_categories),
                    color(R.color.action_bar_color),
                    Color.GRAY
            ))
            tabsItems.forEach {
                add(PagerTabItem(it.name,
                        color(R.color.action_bar_color),
                        Color.GRAY,
                        it.id,
                        categoryID
                ))
            }
        }
    }

    /**
     * Resets the strip to default tabs in the same sequence that selectColor uses for an empty
     * color.
     */
    fun addDefaultTabs() {
        slidingTabLayout.setCustomTabView(0, 0, 0, null)

        tabs.clear()
        addDefaultPages()
        adapterTabs.bumpVersion(1)
        adapterTabs.notifyDataSetChanged()
        viewPager.invalidate()
        slidingTabLayout.setViewPager(viewPager)
    }

    /**
     * When userSelect is true, it also marks item 1 in each CategoriesFragment and logs the
     * category through analytics.
     */
    fun selectItem(searchText: String?, categoryID: String?, selectedColor: String?, userSelect: Boolean = false) {
        this.categoryID = categoryID
        this.searchText = searchText
        this.selectedColor = selectedColor

        tabs.forEachIndexed { position, it ->
            if (userSelect && it is CategoryTabItem) {
                (adapterTabs.getFragment(position) as? CategoriesFragment)?.setSelectedItem(1)
            }

            if (it is PagerTabItem) {
                it.primaryArg = categoryID
                it.tertiaryArg = searchText
                it.secondaryArg = selectedColor
                // Writes the values into the arguments of a page fragment that is not yet added.
                // The PagerTabItem fields set above still hold the values for pages created later.
                if (it.fragment == null || !it.fragment!!.isAdded) {
                    var bundle = it.fragment?.arguments ?: Bundle()
                    bundle.putString("KEY_CATEGORY", categoryID)
                    bundle.putString("KEY_SEARCH_TEXT", searchText)
                    bundle.putString("KEY_SELECTED_COLOR", selectedColor)
                    it.fragment?.arguments = bundle
                }
                // The adapter's live fragment at this position is updated as well. setSelectedItem
                // lets a ContentFragment refresh for the new filter.
                val fragment = adapterTabs.getFragment(position)
                if (fragment is ContentFragment) {
                    fragment.arguments = (fragment.arguments ?: Bundle())?.apply {
                        putString("KEY_CATEGORY", categoryID)
                        putString("KEY_SEARCH_TEXT", searchText)
                        putString("KEY_SELECTED_COLOR", selectedColor)
                    }
                    fragment.setSelectedItem(categoryID, searchText, selectedColor)
                }
            }
        }

        if (userSelect) {
            // getService may return null, in which case no event is logged.
            val analytics = IHDWallAnalytics.Impl.getService(requireContext())
            analytics?.logMultipleCategorySelect(categoryID)
        }

        // Brings the user to page 1 after every selection.
        openPageOnViewPager(1)
    }

    /**
     * Unlike selectItem, this only refreshes the arguments. It does not call setSelectedItem, log
     * anything or change the page, and it turns off forwarding of page changes.
     */
    private fun updateTabsArguments() {
        viewPagerUpdate = false
        updateTabArguments(categoryID, searchText, selectedColor)
    }

    /**
     * The same argument updates as in selectItem, limited to PagerTabItem positions.
     */
    private fun updateTabArguments(categoryId: String?, searchText: String?, selectedColor: String?) {
        tabs.forEachIndexed { index, it ->
            if (it is PagerTabItem) {
                it.primaryArg = categoryId
                it.tertiaryArg = searchText
                it.secondaryArg = selectedColor
                if (it.fragment == null || !it.fragment!!.isAdded) {
                    val bundle = it.fragment?.arguments ?: Bundle()
                    bundle.putString("KEY_CATEGORY", categoryId)
                    bundle.putString("KEY_SEARCH_TEXT", searchText)
                    bundle.putString("KEY_SELECTED_COLOR", selectedColor)
                    it.fragment?.arguments = bundle
                }
                val fragment = adapterTabs.getFragment(index)
                if (fragment is ContentFragment) {
                    fragment.arguments = (fragment.arguments ?: Bundle())?.apply {
                        putString("KEY_CATEGORY", categoryId)
                        putString("KEY_SEARCH_TEXT", searchText)
                        putString("KEY_SELECTED_COLOR", selectedColor)
                    }
                }
            }
        }
    }


}
