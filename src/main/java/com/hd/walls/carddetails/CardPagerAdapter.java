/*
 * Pager adapter that makes one CardFragment per WallImage in its images list. addImages appends
 * only images not already in the list, compared with equals through contains, and then tells the
 * pager to refresh. Page titles are one-based numbers. On destroy, a page's fragment is also
 * removed from its fragment manager.
 */
package com.hd.walls.carddetails;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.hd.walls.objects.WallImage;

import java.util.ArrayList;

@Deprecated
public class CardPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page order follows the order in which images were first added. Later duplicates are dropped.
     */
    public final ArrayList<WallImage> images = new ArrayList<>();

    public CardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addImages(ArrayList<WallImage> wallImages) {
        for(WallImage wallImage: wallImages) {
            // Duplicate check is linear, so adding n images to m existing ones costs about n times
            // m comparisons.
            if (!images.contains(wallImage)) {
                images.add(wallImage);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based, so position 0 shows "1".
        return String.valueOf(position+1);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return CardFragment.newInstance(images.get(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // After the base class detaches the page, the fragment is removed in its own committed
        // transaction, so the manager does not keep it.
        if (position <= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove((Fragment) object);
            transaction.commit();

        }
    }

}
