/*
 * Keeps a position-keyed SparseArray of the fragments a FragmentStatePagerAdapter currently has
 * instantiated, so callers can reach the live fragment for a page through getFragment. Entries are
 * added when the pager instantiates a page and removed when it destroys one, so pages that are not
 * instantiated return null. Subclasses still supply getItem and getCount to the base class.
 */
package com.hd.walls.slidingtabscolors;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    // Sparse array to keep track of registered fragments in memory
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Registration happens after super, which either restores a saved fragment or builds one
        // through getItem, so the map holds the instance the pager actually attached.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super tears the page down, so getFragment stops returning
        // it.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the fragment for the position (if instantiated)
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
