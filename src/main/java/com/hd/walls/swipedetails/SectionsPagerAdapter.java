/*
 * Supplies one DummySectionFragment per WallImage in the public wallImages list, which callers
 * extend through addWallImages(). getCount() is the list size, and getItem() wraps the image at a
 * position, or null past the end. destroyItem() lets the base class handle the page and then also
 * removes the fragment in a transaction of its own.
 */
package com.hd.walls.swipedetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.hd.walls.objects.WallImage;

import java.util.ArrayList;

/**
 * A {@link androidx.fragment.app.FragmentPagerAdapter} that returns a
 * fragment corresponding to one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    boolean reversed = false;
	
	public ArrayList<WallImage> wallImages = new ArrayList<WallImage>();

	public SectionsPagerAdapter(FragmentManager fm, boolean reversed) {
		super(fm);
		this.reversed = reversed;
		
		
	}
	
	@Override
	public Fragment getItem(int position) {
		
        return DummySectionFragment.newInstance(getWallImage(position));
	}
    private WallImage getWallImage(int position){
        // Positions at or beyond the list size yield null, and the fragment then loads nothing.
        if (getCount() > position){
            return wallImages.get(position);
        } else {
            return null;
        }
    }
    @Override
    public int getCount() {
        return wallImages.size();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       super.destroyItem(container, position, object);
       
       if (position <= getCount()) {
			 try {
				 // Any exception while getting the manager or committing is printed, so destroying
				 // a page never throws from this block.
				 FragmentManager manager = ((Fragment) object).getFragmentManager();
				 FragmentTransaction trans = manager.beginTransaction();
				 trans.remove((Fragment) object);
				 trans.commit();
				 Log.e("destroyItem", "destroyItem " + position);
			} catch (Exception e) {
				e.printStackTrace();
			}

		 }
    }
    
    
    @Override
    public CharSequence getPageTitle(int position) {
    	// The page title is the image's getViews() value; an index outside the list throws from
    	// ArrayList.get.
    	return wallImages.get(position).getViews();
    }

    /**
     * Appends in order after the existing images. The standard PagerAdapter contract requires
     * calling notifyDataSetChanged afterwards so that the pager sees the new count.
     */
    public void addWallImages(ArrayList<WallImage> newWallImages) {
        for (WallImage wallImage : newWallImages) {
            this.wallImages.add(wallImage);
        }

    }
    
    
}
