// Stand-in for florent37's MaterialViewPager (not served): a ViewPager under a header image with a
// toolbar and a row of page titles; the header takes the HeaderDesign the listener gives per page.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MaterialViewPager extends FrameLayout {

    /** Height of the header; RecyclerViewMaterialAdapter leaves the same space above its list. */
    private static final int HEADER_HEIGHT_DP = 200;
    private static final int TITLES_HEIGHT_DP = 48;

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    private final ViewPager viewPager;
    private final ImageView headerView;
    private final Toolbar toolbar;
    private final PagerTitleStrip pagerTitleStrip;
    private Listener listener;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header height is fixed at 200dp, and the custom attributes in attrs are ignored,
        // whereas the library reads its header settings from the layout attributes.
        int headerHeight = dpToPx(context, HEADER_HEIGHT_DP);
        int titlesHeight = dpToPx(context, TITLES_HEIGHT_DP);

        viewPager = new ViewPager(context);
        // FragmentStatePagerAdapter adds its pages to the container by id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));

        toolbar = new Toolbar(context);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        pagerTitleStrip = new PagerTitleStrip(context);
        LayoutParams titlesParams = new LayoutParams(LayoutParams.MATCH_PARENT, titlesHeight, Gravity.TOP);
        titlesParams.topMargin = headerHeight - titlesHeight;
        addView(pagerTitleStrip, titlesParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyHeaderDesign(position);
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (newAdapter != null && newAdapter.getCount() > 0) {
                    applyHeaderDesign(pager.getCurrentItem());
                }
            }
        });
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public PagerTitleStrip getPagerTitleStrip() {
        return pagerTitleStrip;
    }

    /**
     * The colour or image is set at once, and the header stays put while the list scrolls; the
     * library fades between page designs and moves the header with scrolling. When ImageLoader has
     * not been initialised, the image is skipped.
     */
    private void applyHeaderDesign(int page) {
        if (listener == null) return;
        HeaderDesign design = listener.getHeaderDesign(page);
        if (design == null) return;
        if (design.getColorRes() != 0) {
            headerView.setBackgroundColor(getResources().getColor(design.getColorRes()));
        }
        if (design.getImageUrl() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(design.getImageUrl(), headerView);
        }
    }

    static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * One title per page of the pager; a tap opens that page.
     */
    public static class PagerTitleStrip extends HorizontalScrollView {

        private final LinearLayout titles;

        public PagerTitleStrip(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            titles = new LinearLayout(context);
            addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The titles show no indicator for the selected page and do not scroll to follow it,
         * unlike the library's tab strip.
         */
        public void setViewPager(final ViewPager pager) {
            titles.removeAllViews();
            PagerAdapter adapter = pager.getAdapter();
            if (adapter == null) return;
            int padding = dpToPx(getContext(), 12);
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                title.setPadding(padding, 0, padding, 0);
                final int page = i;
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(page);
                    }
                });
                titles.addView(title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
