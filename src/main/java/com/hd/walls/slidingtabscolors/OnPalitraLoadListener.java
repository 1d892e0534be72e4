package com.hd.walls.slidingtabscolors;

import com.hd.walls.events.PalitraWrapper;

public interface OnPalitraLoadListener {
    void onPalitraLoad(final PalitraWrapper palitraWrapper);
}
