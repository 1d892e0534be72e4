/*
 * View contract for the settings screen: the presenter asks it to set up its views and to show the
 * favourite images count.
 */
package com.hd.walls.presenters.viewcallback;

import com.hd.walls.base.mvpr.BaseContextView;
import com.hd.walls.base.mvpr.HasDialogs;
import com.hd.walls.base.mvpr.HasToast;

public interface SettingsActivityView extends BaseContextView, HasDialogs, HasToast {

    void setFavouritesImagesCount(int favSize);

    void initializeViews();

}
