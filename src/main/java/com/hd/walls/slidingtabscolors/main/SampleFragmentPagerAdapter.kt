/*
 * Wraps a list of PagerItem tabs for a ViewPager, building each page's fragment on demand and
 * passing the shared category click listener to any page that is a CategoriesFragment.
 */
package com.hd.walls.slidingtabscolors.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.hd.walls.slidingtabscolors.tabcategoties.CategoriesFragment
import com.hd.walls.slidingtabscolors.tabsmodels.PagerItem

class SampleFragmentPagerAdapter(
    fragmentManager: FragmentManager,
    tabs: ArrayList<PagerItem>
) : SmartFragmentStatePagerAdapter(fragmentManager) {
    private var itemClickListener: CategoriesFragment.OnCategoryItemClick? = null
    private val pagerItems: ArrayList<PagerItem> = tabs
    private var version: Long = 0

    fun setItemClickListener(click: CategoriesFragment.OnCategoryItemClick?){
        itemClickListener= click
    }

    /**
     * Raises version by the current tab count plus delta, so 3 tabs and a delta of 2 add 5.
     */
    fun bumpVersion(delta: Int) {
        version += count.toLong() + delta
    }

    override fun getCount(): Int {
        return pagerItems.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = pagerItems[position].createFragment()
        // The listener is handed over only when the page is created, so it must be set before then
        // to reach that page; addListener drops a null.
        if (fragment is CategoriesFragment)fragment.addListener(itemClickListener)
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pagerItems[position].title
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every page as gone, so
     * notifyDataSetChanged rebuilds all of them.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
