package com.hd.walls.image;

/**
 * Интерфейс кэша изображений
 */
public interface IImageCache {

    /**
     * Removes every cached image.
     */
    void clear();
}
