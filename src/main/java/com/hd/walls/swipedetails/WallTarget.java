/*
 * Enum of three target constants with no fields or methods.
 */
package com.hd.walls.swipedetails;

public enum WallTarget {
  Download, FullWallpaper, Wallpaper;
}
