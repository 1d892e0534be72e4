/*
 * Lets the wallpaper presenter reach its host: a context, the file that downloads target, and
 * notices for loaded images and an applied wallpaper.
 */
package com.hd.walls.service.backgroundchanger;

import com.hd.walls.base.interfaces.BaseContextView;
import com.hd.walls.objects.WallImage;

import java.io.File;
import java.util.List;

public interface WallpaperBackgroundServiceView extends BaseContextView {

    void showImages(List<WallImage> images);

    File getImageFile();

    void onWallpaperApplied();

}
