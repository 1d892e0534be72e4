package com.hd.walls.slidingtabscolors;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hd.walls.slidingtabscolors.tabcategoties.CategoryContentFragment;
import com.hd.walls.slidingtabscolors.tabsmodels.PagerItem;

import java.util.ArrayList;

/**
 * A pager adapter that returns a fragment corresponding to one of the tabs.
 */
class SampleFragmentPagerAdapter extends SmartFragmentStatePagerAdapter {
    /**
     * Serves the fragments that the PagerItem list builds.
     */
    FragmentManager fragmentManager;

    private ArrayList<PagerItem> pagerItems;
    private long version = 0;

    SampleFragmentPagerAdapter(FragmentManager fm, ArrayList<PagerItem> pagerItems) {
        super(fm);
        this.fragmentManager = fm;
        this.pagerItems = pagerItems;
    }

    public void bumpVersion(int delta) {
        // Example: with 4 pages and delta 1, version grows by 5.
        this.version += (getCount() + delta);
    }



    @Override
    public Fragment getItem(int position) {
        // Category pages get tabsFragment as their click listener, so setTabsFragment must be
        // called before pages are created. Otherwise null is registered.
        Fragment fragment = pagerItems.get(position).createFragment();
        if (fragment instanceof CategoryContentFragment) {
            ((CategoryContentFragment) fragment).registerClickListener(tabsFragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // по умолчанию тут еще есть POSITION_UNCHANGED, что не
        // меняет фрагменты. POSITION_NONE - сообщает
        // ViewPager'у, что фрагмент нужно пересоздать при каждом обновлении
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pagerItems.get(position).getTitle();
    }

    private SlidingTabsColorsFragment tabsFragment;

    public void setTabsFragment(SlidingTabsColorsFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }

}
