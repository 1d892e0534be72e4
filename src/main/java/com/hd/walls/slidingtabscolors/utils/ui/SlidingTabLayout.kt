/*
 * Horizontally scrolling tab row kept in step with a ViewPager. setViewPager builds one tab view
 * per adapter page inside a SlidingTabStrip and installs InternalViewPagerListener on the pager.
 * Page scrolls move the strip's indicator and scroll this view so the active tab stays centred,
 * then pass on to any listener set through setOnPageChangeListener. Tapping a tab selects the
 * matching page. setCustomTabView and colorsList must be set before setViewPager, since tabs are
 * built only then.
 */
package com.hd.walls.slidingtabscolors.utils.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hd.walls.R
import com.hd.walls.adapters.ColorsAdapter
import com.hd.walls.ext.dpToPx
import com.hd.walls.objects.WallColor

class SlidingTabLayout constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : HorizontalScrollView(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val mTabStrip: SlidingTabStrip
    private var mViewPager: ViewPager? = null
    private var mViewPagerPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var tabViewLayoutId: Int = 0
    private var mTabViewTextViewId: Int = 0
    private var mTabViewGridViewId: Int = 0
    var colorsList: List<WallColor>? = null

    companion object {
        const val TAB_VIEW_PADDING_DIPS = 9
        const val TAB_VIEW_TEXT_SIZE_SP = 10
    }


    /**
     * The strip is the only direct child, since a HorizontalScrollView holds just one;
     * fillViewport stretches it to the full width when the tabs are narrower.
     */
    init {
        // Disable the Scroll Bar
        isHorizontalScrollBarEnabled = false
        // Make sure that the Tab Strips fills this View
        isFillViewport = true

        mTabStrip = SlidingTabStrip(context)
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private inner class InternalViewPagerListener : ViewPager.OnPageChangeListener {
        /**
         * Last state reported by the pager; onPageSelected reads it to tell whether the pager is
         * idle.
         */
        private var mScrollState: Int = 0

        override fun onPageScrolled(position: Int, positionOffset: Float,
                                    positionOffsetPixels: Int) {
            val tabStripChildCount = mTabStrip.childCount
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset)

            var selectedTitle: View? = mTabStrip.getChildAt(position)
            // Half the combined width of this tab and the next, scaled by the scroll fraction:
            // tabs 100 and 120 px wide at offset 0.5 give 55 px. A missing next tab counts as 0.
            val extraOffset = (((selectedTitle?.width ?: 0) + (mTabStrip.getChildAt(position + 1)?.width ?: 0)) * positionOffset * 0.5f).toInt()

            scrollToTab(position, extraOffset)

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            mScrollState = state

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener!!.onPageScrollStateChanged(state)
            }
        }

        /**
         * While idle, the indicator and scroll position are set here directly; in other states
         * they are left to onPageScrolled.
         */
        override fun onPageSelected(position: Int) {
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f)
                scrollToTab(position, 0)
            }
            mViewPagerPageChangeListener?.onPageSelected(position)
        }

    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer?) {
        mTabStrip.setCustomTabColorizer(tabColorizer)
    }

    /**
     * Only stores the values, which take effect on the next setViewPager call; a layout id of 0
     * selects the default tab view.
     */
    fun setCustomTabView(tabViewLayoutId: Int, tabViewTextViewId: Int, tabViewGridViewId: Int, colorsList: List<WallColor>?) {
        this.tabViewLayoutId = tabViewLayoutId
        this.mTabViewTextViewId = tabViewTextViewId
        this.mTabViewGridViewId = tabViewGridViewId
        this.colorsList = colorsList
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (mViewPager != null) {
            scrollToTab(mViewPager!!.currentItem, 0)
        }
    }

    fun setDividerColors(vararg colors: Int) {
        mTabStrip.setDividerColors(*colors)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        mViewPagerPageChangeListener = listener
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        mTabStrip.setSelectedIndicatorColors(*colors)
    }


    /**
     * Clears old tabs first so repeated calls don't stack them; a null pager leaves the strip
     * empty. The pager's setOnPageChangeListener replaces any listener set on it before.
     */
    fun setViewPager(viewPager: ViewPager?) {
        mTabStrip.removeAllViews()

        mViewPager = viewPager
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(InternalViewPagerListener())
            populateTabStrip()
        }
    }


    private inner class TabClickListener : View.OnClickListener {
        /**
         * Finds the tapped view by identity among the strip's children and selects that page; a
         * view that isn't a tab changes nothing.
         */
        override fun onClick(v: View) {
            val childCount = mTabStrip.childCount
            for (i in 0 until childCount) {
                if (v === mTabStrip.getChildAt(i)) {
                    mViewPager?.currentItem = i
                    return
                }
            }
        }
    }

    /**
     * Scrolls so the tab plus extraOffset is centred: in a 400 px view, a 100 px tab at left 300
     * gives scrollX 300 - 150 = 150. Tab 0 with no offset scrolls to its left edge instead,
     * keeping the row flush left.
     */
    private fun scrollToTab(tabIndex: Int, extraOffset: Int) {
        val tabStripChildCount = mTabStrip.childCount
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return
        }

        var selectedChild: View? = mTabStrip.getChildAt(tabIndex) ?: return
        if (selectedChild != null) {
            var targetScrollX = selectedChild.left + extraOffset

            if (tabIndex > 0 || extraOffset > 0) {
              targetScrollX -= (width - selectedChild.width) / 2
            }
            scrollTo(targetScrollX, 0) }
    }

    /**
     * Does nothing without an adapter. A custom layout must contain both the text and grid ids, or
     * the casts throw.
     */
    private fun populateTabStrip() {
        val adapter = mViewPager?.adapter ?: return
        val tabClickListener = TabClickListener()

        for (i in 0 until adapter.count) {
            var tabView: View? = null
            var tabTitleView: TextView? = null
            var colorsGrid: GridView? = null

            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(context).inflate(tabViewLayoutId, mTabStrip, false)
                tabTitleView = tabView!!.findViewById(mTabViewTextViewId) as TextView
                tabTitleView.setTextColor(Color.WHITE)

                colorsGrid = tabView.findViewById(mTabViewGridViewId) as GridView
                // One column per color at 20 dp each: five colors give a grid 100 dp wide and 20
                // dp tall; with no list there is one column.
                colorsGrid.numColumns = colorsList?.size ?: 1

                val layoutParams = colorsGrid.layoutParams
                layoutParams.height = dpToPx(20f, context)
                layoutParams.width = (colorsList?.size ?: 1) * dpToPx(20f, context)
                colorsGrid.layoutParams = layoutParams

                val adapter = ColorsAdapter(colorsList ?: emptyList(), true)
                colorsGrid.isClickable = false
                colorsGrid.adapter = adapter
            }

            if (tabView == null) {
                tabView = createDefaultTabView(context)
            }

            // Without a custom title view, a tab view that is itself a TextView, like the default
            // one, gets the title.
            if (tabTitleView == null && TextView::class.java.isInstance(tabView)) {
                tabTitleView = tabView as TextView?
            }

            tabTitleView?.text = adapter.getPageTitle(i)
            tabView.setOnClickListener(tabClickListener)

            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            tabView.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
            mTabStrip.addView(tabView)

        }

    }
    /**
     * Inflated without a parent, so populateTabStrip assigns its layout params afterwards; the
     * view starts in the selected state.
     */
    fun createDefaultTabView(context: Context?): TextView {
        val textView = LayoutInflater.from(context).inflate(R.layout.tab_textview, null) as TextView
        textView.setSelected(true)
        return textView
    }

    /**
     * Supplies the indicator color for each tab position; setCustomTabColorizer passes it to the
     * strip.
     */
    interface TabColorizer{
        fun getIndicatorColor(position: Int): Int
    }

}
