/*
 * Hosts a ViewPager of pages with a SlidingTabLayout above it, using pagerItems as the shared
 * model. buildTabs fills that list, the adapter reads it, and the custom colorizer reads indicator
 * colors from it. Tab-changing methods clear and refill the list, bump the adapter version, notify
 * the adapter and call setViewPager again so the tab views are rebuilt. The search and filter
 * methods write a new basename and search text into the pager items and into the arguments of live
 * fragments, then reload those fragments. dataLoaded controls whether page selections reach the
 * host, which must implement OnTabPageChanged.
 */
package com.hd.walls.slidingtabscolors;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.walls.MainActivity;
import com.hd.walls.R;
import com.hd.walls.objects.DrawerItem;
import com.hd.walls.objects.TabItem;
import com.hd.walls.objects.WallColor;
import com.hd.walls.slidingtabscolors.tabcategoties.CategoryContentFragment;
import com.hd.walls.slidingtabscolors.tabsmodels.CategoryTabItem;
import com.hd.walls.slidingtabscolors.tabsmodels.PagerItem;
import com.hd.walls.slidingtabscolors.tabsmodels.PagerTabItem;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SlidingTabsColorsFragment extends Fragment implements CategoryContentFragment.OnCategoryItemClick {

    private static final String TAG = SlidingTabsColorsFragment.class.getSimpleName();

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * OnTabPageChanged fails with ClassCastException.
     */
    OnTabPageChanged onTabPageChangedListener;


    ArrayList<TabItem> tabItems;
    /**
     * The adapter is given this same list instance, so the list is cleared and refilled in place
     * instead of being reassigned.
     */
    ArrayList<PagerItem> pagerItems = new ArrayList<>();
    SampleFragmentPagerAdapter pagerAdapter;
    int tabColorRes = R.color.action_bar_color;
    int tabTextColor = Color.GRAY;
    /**
     * Dash-separated color string, kept across state saves so restore can rebuild the results tab.
     */
    String selectedColor = null;
    String baseUrl = null;


    /**
     * @return a <code>new instance</code> of the <code>SlidingTabsColorsFragment</code>
     */
    public static final SlidingTabsColorsFragment newInstance(ArrayList<DrawerItem> dataList, ArrayList<TabItem> tabItems) {
        SlidingTabsColorsFragment fragment = new SlidingTabsColorsFragment();
        Bundle bundle = new Bundle();
        // The DrawerItem list is wrapped with Parceler. setSearchText later unwraps it from the
        // same key.
        bundle.putParcelable("dataList", Parcels.wrap(dataList));
        bundle.putParcelableArrayList("tabs_list", tabItems);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildTabs appends to pagerItems, so it runs here once per onCreate. Later rebuilds clear
        // the list first.
        if (tabItems == null)
            tabItems = getArguments().getParcelableArrayList("tabs_list");
        buildTabs();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onTabPageChangedListener = (OnTabPageChanged) context;
    }

    public void selectPage(int pageIndex) {
        // Stays null until onViewCreated binds the views, so calls made earlier are ignored.
        if (mViewPager != null)
            mViewPager.setCurrentItem(pageIndex, true);
    }

    public void refreshTabs() {
        // Layout id 0 makes the tabs fall back to the default text view, ending any color-grid
        // results tab.
        mSlidingTabLayout.setTabConfig(0, 0, 0, null);
        pagerItems.clear();
        buildTabs();
        pagerAdapter.bumpVersion(1);
        pagerAdapter.notifyDataSetChanged();
        mViewPager.invalidate();
        // setViewPager removes all tab views and creates them again from the adapter's current
        // count.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * For each category item whose live fragment is a CategoryContentFragment, writes the current
     * baseUrl into its arguments and selects the given item.
     */
    public void updateCategoryFragments(int selectedItem) {
        for (int i = 0; i < pagerItems.size(); i++) {
            if (pagerItems.get(i) instanceof CategoryTabItem) {
                if (pagerAdapter.getFragment(i) instanceof CategoryContentFragment) {
                    CategoryContentFragment fragment = (CategoryContentFragment) pagerAdapter.getFragment(i);
                    fragment.getArguments().putString(MainActivity.keyBasename, baseUrl);
                    fragment.selectItem(selectedItem);
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("baseUrl", baseUrl);
        outState.putString("selectedColor", selectedColor);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // onViewStateRestored runs after onViewCreated, so the views and the adapter exist
            // when setSelectedColors rebuilds the tabs.
            baseUrl = savedInstanceState.getString("baseUrl");
            selectedColor = savedInstanceState.getString("selectedColor");
            if (selectedColor != null)
                setSelectedColors(selectedColor);
            if (pagerAdapter != null)
                pagerAdapter.setTabsFragment(this);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    boolean dataLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ButterKnife.bind(this, view);
        // Reads the tab list from the arguments again each time the view is created.
        tabItems = getArguments().getParcelableArrayList("tabs_list");

        pagerAdapter = new SampleFragmentPagerAdapter(getChildFragmentManager(), pagerItems);
        pagerAdapter.setTabsFragment(this);
        mViewPager.setAdapter(pagerAdapter);

        // Page 1 is the first PagerTabItem, because buildTabs always puts the category tab at
        // index 0.
        mViewPager.setCurrentItem(1, true);
        mViewPager.setOffscreenPageLimit(1);
        // Page changes are reported to the listener only once the data has been loaded
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Set true by onSelectionUpdated and cleared by setSearchText, so selections made
                // during a reload are not reported.
                if (dataLoaded)
                    onTabPageChangedListener.onTabPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // setViewPager installs the internal listener with setOnPageChangeListener. That slot is
        // separate from listeners added with addOnPageChangeListener, so the anonymous listener
        // above still receives callbacks.
        mSlidingTabLayout.setViewPager(mViewPager);

        // Each tab's indicator takes the color of its pager item
        mSlidingTabLayout.setCustomTabColorizer(new TabColorizer() {
            /**
             * @return return the color of the indicator used when {@code position}
             * is selected.
             */
            @Override
            public int getIndicatorColor(int position) {
                // Position must be below pagerItems.size(). Tab views are built from the adapter
                // count, so the two stay matched after each rebuild.
                return pagerItems.get(position).getIndicatorColor();
            }
        });
    }


    public void setSelectedColors(String selectedColor) {
        this.selectedColor = selectedColor;
        // For example, "a-b" yields two WallColor entries. The list is only used in the non-empty
        // branch.
        String selectedColorsArr[] = selectedColor.split("-");
        ArrayList<WallColor> selectedColorsList = new ArrayList<WallColor>();
        for (String c : selectedColorsArr) {
            selectedColorsList.add(new WallColor(c));
        }
        // A non-empty selection replaces all tabs with a single results tab that shows the color
        // grid. An empty selection restores the default category and item tabs.
        if (selectedColor.length() > 0) {
            mSlidingTabLayout.setTabConfig(R.layout.pager_item, R.id.item_title, R.id.item_grid, selectedColorsList);
            pagerItems.clear();
            pagerItems.add(new PagerTabItem(getString(R.string.results), getResources().getColor(R.color.action_bar_color), Color.GRAY, 4, baseUrl, selectedColor, null));
        } else {
            mSlidingTabLayout.setTabConfig(0, 0, 0, null);
            pagerItems.clear();
            buildTabs();
        }
        // Same rebuild order as refreshTabs: new data, then adapter notify, then the tab views are
        // rebuilt.
        pagerAdapter.bumpVersion(1);
        pagerAdapter.notifyDataSetChanged();
        mViewPager.invalidate();
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * Appends a category tab, then one PagerTabItem per TabItem that carries the current baseUrl.
     * Callers that rebuild must clear pagerItems first to avoid duplicates.
     */
    private void buildTabs() {

        pagerItems.add(new CategoryTabItem(getString(R.string.drawer_item_categories), getResources().getColor(tabColorRes), tabTextColor));
        for (TabItem item : tabItems) {
            pagerItems.add(new PagerTabItem(item.getItemName(), getResources().getColor(tabColorRes), tabTextColor, item.getItemId(), baseUrl, null, null));
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    List<DrawerItem> drawerItems;

    @Override
    public void onCategoryItemsChanged(int position, List<DrawerItem> items) {

    }

    @Override
    public void onSelectionUpdated(List<DrawerItem> items, boolean hasCategories) {
        // From here on, page selections are forwarded to the host.
        dataLoaded = true;
    }


    public void filterSearch(String query, String basename) {
        // Passing true also resets the category fragments to item 1.
        updateSearchState(query, basename, true);
    }

    public void setSearchText(int pos, String newSearchText) {
        dataLoaded = false;
        // pos indexes the drawer items passed to newInstance, and its category ID becomes the new
        // basename.
        drawerItems = Parcels.unwrap(getArguments().getParcelable("dataList"));
        String newBasename = drawerItems.get(pos).getCategoryID();
        baseUrl = newBasename;

        for (int i = 0; i < pagerItems.size(); i++) {
            if (pagerItems.get(i) instanceof PagerTabItem) {
                PagerTabItem item = (PagerTabItem) pagerItems.get(i);
                item.setPrimaryArg(newBasename);
                item.setTertiaryArg(newSearchText);
                // A fragment not yet added reads its arguments when it is created, so updating the
                // arguments is enough.
                if (item.getFragment() != null && !item.getFragment().isAdded()) {
                    item.getFragment().getArguments().putString(MainActivity.keyBasename, newBasename);
                    item.getFragment().getArguments().putString("KEY_SEARCH_TEXT", newSearchText);
                }
                // Live ContentFragments get the new arguments and are reloaded at once.
                if (pagerAdapter.getFragment(i) != null && pagerAdapter.getFragment(i) instanceof ContentFragment) {
                    ContentFragment fragment = (ContentFragment) pagerAdapter.getFragment(i);
                    fragment.getArguments().putString(MainActivity.keyBasename, newBasename);
                    fragment.getArguments().putString("KEY_SEARCH_TEXT", newSearchText);
                    fragment.reloadWithFilters(newBasename, newSearchText);
                }
            }
        }
        // Returns to the first content page after the filters change.
        if (mViewPager != null)
            mViewPager.setCurrentItem(1, true);
    }

    public void updateSearchState(String newSearchText, String newBasename, boolean hasChangedBasename) {
        baseUrl = newBasename;
        for (int i = 0; i < pagerItems.size(); i++) {
            // This unbraced if guards only the category block. The PagerTabItem block below runs
            // on every iteration.
            if (hasChangedBasename)
                if (pagerItems.get(i) instanceof CategoryTabItem) {
                    if (pagerAdapter.getFragment(i) != null && pagerAdapter.getFragment(i) instanceof CategoryContentFragment) {
                        CategoryContentFragment fragment = (CategoryContentFragment) pagerAdapter.getFragment(i);
                        fragment.getArguments().putString(MainActivity.keyBasename, newBasename);
                        fragment.getArguments().putString("KEY_SEARCH_TEXT", newSearchText);
                        fragment.selectItem(1);
                    }
                }
            if (pagerItems.get(i) instanceof PagerTabItem) {
                PagerTabItem item = (PagerTabItem) pagerItems.get(i);
                item.setPrimaryArg(newBasename);
                item.setTertiaryArg(newSearchText);
                if (pagerAdapter.getFragment(i) != null && pagerAdapter.getFragment(i) instanceof ContentFragment) {
                    ContentFragment fragment = (ContentFragment) pagerAdapter.getFragment(i);
                    fragment.getArguments().putString(MainActivity.keyBasename, newBasename);
                    fragment.getArguments().putString("KEY_SEARCH_TEXT", newSearchText);
                    fragment.reloadWithFilters(newBasename, newSearchText);
                }
            }
        }
        if (mViewPager != null)
            mViewPager.setCurrentItem(1, true);
    }

    public void updateFilter(String newSearchText, List<DrawerItem> filterList, boolean hasChangedBasename) {
        StringBuilder builder = new StringBuilder();
        String separator = "";
        for (DrawerItem item : filterList) {
            // getCategoryID must be non-null, because equals is called on it first. Example: "a",
            // "", "favorites", "b" yields "a,b".
            if (!item.getCategoryID().equals("") && !item.getCategoryID().equals("favorites") && !TextUtils.isEmpty(item.getCategoryID())) {
                builder.append(separator);
                // The separator becomes "," only after the first ID is written, so the result has
                // no leading comma.
                if (TextUtils.isEmpty(separator)) {
                    separator = ",";
                }
                builder.append(item.getCategoryID());
            }
        }
        // The comma-joined ID list becomes the basename for every content page.
        updateSearchState(newSearchText, builder.toString(), hasChangedBasename);
    }
}
