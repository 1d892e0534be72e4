/*
 * View contract through which a presenter fills an image grid: it clears or appends WallImage
 * items, refreshes one position, shows or hides progress, reports load errors and hands wall
 * colors to the main activity.
 */
package com.hd.walls.presenters.viewcallback;

import com.hd.walls.adapters.ItemGridAdapter;
import com.hd.walls.base.mvpr.BaseContextView;
import com.hd.walls.base.mvpr.HasDialogs;
import com.hd.walls.base.mvpr.HasToast;
import com.hd.walls.objects.WallColor;
import com.hd.walls.objects.WallImage;

import java.util.List;

public interface ContentFragmentView extends BaseContextView, HasToast, HasDialogs{

    void addToAdapter(List<WallImage> wallImages);

    void sendToMainActivity(List<WallColor> wallColor);

    void clearAdapter();

    void adapterNotifyItemChanged(int position);

    ItemGridAdapter getAdapter();

    void onLoadError();

    void hideProgress();

    void displayProgress();
}
