/*
 * Holds the WallColor list it was given in a final field and returns that same list from
 * getColors.
 */
package com.hd.walls.events;

import com.hd.walls.objects.WallColor;

import java.util.List;

public class PlaitraWrapper {
    private final List<WallColor> colors;

    public PlaitraWrapper(List<WallColor> list) {
        colors = list;
    }

    public List<WallColor> getColors() {
        return colors;
    }
}
