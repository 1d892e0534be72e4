/*
 * Callbacks for the outcome of one image load: the loaded Drawable on success, or a failure reason
 * string.
 */
package com.hd.walls.image;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Listener to process image loading events
 */
public interface IProcessListener {

    void onImageLoaded(String imageUri, View view, Drawable loadedDrawable);

    void onImageLoadFailed(String imageUri, View view, String failReason);
}
