/*
 * Implemented by the host activity so that ContentFragment can pass it loaded colour lists wrapped
 * in a PlaitraWrapper.
 */
package com.hd.walls.slidingtabscolors;

import com.hd.walls.events.PlaitraWrapper;

public interface PalitraLoadListener {

    void onPalitraLoaded(PlaitraWrapper plaitraWrapper);

}
