package com.hd.walls.slidingtabscolors;

import android.content.Intent;

import com.hd.walls.adapters.ItemGridAdapter$ViewHolderItem$IMyViewHolderClicks;
import com.hd.walls.objects.WallImage;
import com.hd.walls.swipedetails.SwipeDetailsActivity;
import com.hd.walls.utils.Globals;

class ContentFragment$2 implements ItemGridAdapter$ViewHolderItem$IMyViewHolderClicks {

    final ContentFragment fragment;

    ContentFragment$2(ContentFragment contentfragment) {
        fragment = contentfragment;
    }

    /**
     * Offline taps show a message and do not open details.
     */
    @Override
    public void onItemClick(int position) {
        if (fragment.isOnline()) {
            // The details screen reads the shared Globals.images list and uses the "position"
            // extra to index into it, so the list is set before the activity starts.
            Globals.images = fragment.adapter.getImages();
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), SwipeDetailsActivity.class);
            intent.putExtra("position", position);
            fragment.startActivity(intent);
        } else {
            fragment.showNoInternetMessage();
        }
    }

    /**
     * A long press rates the image at that adapter position.
     */
    @Override
    public void onItemLongClick(int position) {
        WallImage wallImage = (WallImage) fragment.adapter.getItem(position);
        fragment.presenter.rateImage(wallImage);
    }
}
