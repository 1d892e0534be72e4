package com.hd.walls.slidingtabscolors;

import android.content.Intent;

import com.hd.walls.adapters.ItemGridAdapter;
import com.hd.walls.objects.WallImage;
import com.hd.walls.slidingtabscolors.utils.ContentHolder;
import com.hd.walls.swipedetails.SwipeDetailsActivityStarter;

class GridItemClickListener implements ItemGridAdapter.IMyViewHolderClicks {

    final ContentFragment fragment;

    GridItemClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Offline taps show a message and do not open details.
     */
    @Override
    public void onItemClick(int position) {
        if (fragment.isNetworkConnected()) {
            // The details screen reads the shared ContentHolder list and uses the position extra
            // to index into it, so the list is set before the activity starts.
            ContentHolder.INSTANCE.setItemsList(fragment.adapter.getImages());
            Intent intent = SwipeDetailsActivityStarter.getIntent(fragment.getActivity().getApplicationContext(), false, position);
            fragment.startActivity(intent);
        } else {
            fragment.showNetworkErrorDialog();
        }
    }

    /**
     * A long press rates the image at that adapter position.
     */
    @Override
    public void onItemLongClick(int position) {
        WallImage wallImage = fragment.adapter.getImage(position);
        fragment.presenter.rateImage(wallImage, position);
    }
}
