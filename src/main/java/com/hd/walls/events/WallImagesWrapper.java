/*
 * Event object holding a list of wall images; images is null until setImages is called.
 */
package com.hd.walls.events;

import com.hd.walls.objects.WallImage;

import java.util.List;

/**
 * Event of wall images
 */
public class WallImagesWrapper {
    public List<WallImage> images;

    public List<WallImage> getImages() {
        return images;
    }

    public void setImages(List<WallImage> images) {
        this.images = images;
    }
}
