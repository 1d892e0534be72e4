/*
 * Event object carrying a list of wall colors; the final field stores the caller's list reference
 * as given.
 */
package com.hd.walls.events;

import com.hd.walls.objects.WallColor;

import java.util.List;

/**
 * Event of wall colors
 */
public class PalitraWrapper {

    public final List<WallColor> colors;

    public PalitraWrapper(List<WallColor> colors) {
        this.colors = colors;
    }

    public List<WallColor> getColors() {
        return colors;
    }
}
