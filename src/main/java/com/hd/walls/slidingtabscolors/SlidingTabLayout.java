package com.hd.walls.slidingtabscolors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.walls.R;
import com.hd.walls.adapters.ColorsAdapter;
import com.hd.walls.objects.WallColor;

import java.util.ArrayList;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or
 * {@link androidx.fragment.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The indicator colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p>
 * Tab views with a grid of colors can be configured by calling
 * {@link #setTabConfig(int, int, int, ArrayList)} before {@link #setViewPager(ViewPager)}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Minimum tab width of 24dp in pixels, e.g. 48 px at density 2.0.
     */
    private int minTabWidth;

    private static final int TAB_VIEW_PADDING_DIPS = 9;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 10;

    private int tabTitleId;
    private int tabLayoutId;
    private int tabGridId;
    Context context;
    ArrayList<WallColor> colors;

    final SlidingTabStrip tabStrip;

    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
        this.context=context;
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        this.minTabWidth = (int) (24 * getResources().getDisplayMetrics().density);
        this.context=context;
        tabStrip = new SlidingTabStrip(context);
        // The strip is the only child of this scroll view. With setFillViewport it stretches to at
        // least the visible width, so the weight-1 tabs share that width.
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Stores the divider colors in the default colorizer and removes any custom colorizer.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This is only stored here. The internal pager listener forwards every callback to it
        // after updating the strip.
        this.pageChangeListener = listener;
    }

    /**
     * Sets the tab layout, the title and grid view ids inside it and the colors shown in the grid.
     * A layout id of 0 makes the tabs use the default text view.
     */
    public void setTabConfig(int _tabLayoutId, int _tabTitleId, int _tabGridId, ArrayList<WallColor> colors)
    {
        // These values take effect only on the next setViewPager call, because populateTabs reads
        // them. A layout id of 0 selects createTabView. With a non-zero layout id, colors must be
        // non-null, because its size sets the grid.
        this.tabLayoutId=_tabLayoutId;
        this.tabTitleId=_tabTitleId;
        this.tabGridId=_tabGridId;
        this.colors=colors;
    }
    /**
     * Sets the associated view pager and rebuilds the tabs from its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed before the null check, so passing a null pager leaves the strip
        // empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // setOnPageChangeListener replaces the pager's single legacy listener. Listeners added
            // with addOnPageChangeListener keep working.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener(this));
            // The pager must already have an adapter, because populateTabs reads it without a null
            // check.
            populateTabs();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if no tab layout is set via
     * {@link #setTabConfig(int, int, int, ArrayList)}.
     */
    protected TextView createTabView(Context context) {
        // The view is inflated without a parent, and populateTabs replaces its layout params
        // later.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_textview, null);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setSelected(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground as the tab background
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps
            textView.setAllCaps(true);
        }

        // 9dp on all four sides, e.g. 18 px at density 2.0.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Adds one tab per adapter page, in adapter order, so strip child i matches page i. The click
     * listener and the scroll code rely on that.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (tabLayoutId != 0) {
                // Inflate the Tab View
                Log.e("TabViewLayoutId","TabViewLayoutId!=0 ="+tabLayoutId);
                // attachToRoot is false. The strip only supplies the layout params type, and the
                // view is added further down after its params are replaced.
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);

                // tabTitleId must name a TextView inside the layout, or the setTextColor call
                // throws.
                tabTitleView = tabView.findViewById(tabTitleId);
                tabTitleView.setTextColor(Color.WHITE);

                GridView g = tabView.findViewById(tabGridId);
                // One column per color, each cell 20dp square. Three colors give a grid 60dp wide
                // and 20dp high.
                g.setNumColumns(colors.size());
                ViewGroup.LayoutParams l = g.getLayoutParams();
                l.height = dpToPx(20, context);
                l.width = colors.size() * dpToPx(20, context);
                g.setLayoutParams(l);
                ColorsAdapter colorsAdapter = new ColorsAdapter(colors, true);
                g.setClickable(false);
                g.setAdapter(colorsAdapter);

            }

            if (tabView == null) {
                tabView = createTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // A title view is required here. It comes either from tabTitleId or from the tab view
            // being a TextView itself.
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            // All tabs share the available width equally
            tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            tabStrip.addView(tabView);
        }
    }

    /**
     * Converts dp to pixels and truncates the result: 20dp at density 1.5 gives 30.
     */
    public static int dpToPx(float dp, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Aligns the strip with the pager's current page when this view is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Set the scroll position of the tabs to match the scroll position of the viewpager.
     */
    void scrollToTab(int tabIndex, int positionOffset) {
        // An empty strip or an out-of-range index makes this a no-op.
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // positionOffset is in pixels here, not the 0..1 fraction that ViewPager reports.
            int targetScrollX = selectedChild.getLeft() + positionOffset;


            // At rest, tab 0 stays left-aligned instead of centered. Example: a 100 px tab at left
            // 300 in a 500 px view scrolls to 300 - 200 = 100.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child or are mid-scroll, center the selected tab
                targetScrollX -= (getWidth() - selectedChild.getWidth()) / 2;
            }

            scrollTo(targetScrollX, 0);
        }
    }

}
