/*
 * View contract for a dialog of wall colors: the presenter adds WallColor items, then calls
 * notifyDataSetChanged to refresh what is shown.
 */
package com.hd.walls.presenters.viewcallback;

import com.hd.walls.base.mvpr.BaseContextView;
import com.hd.walls.base.mvpr.HasDialogs;
import com.hd.walls.base.mvpr.HasToast;
import com.hd.walls.objects.WallColor;

import java.util.List;

public interface ColorsDialogView extends BaseContextView, HasDialogs, HasToast {

    void addWallColors(List<WallColor> wallColors);

    void notifyDataSetChanged();

}
