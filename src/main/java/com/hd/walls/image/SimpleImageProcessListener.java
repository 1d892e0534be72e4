/*
 * No-op IProcessListener; subclass it and override only the callback you need, since both methods
 * here do nothing.
 */
package com.hd.walls.image;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Simple image process listener
 */
public class SimpleImageProcessListener implements IProcessListener {


    @Override
    public void onImageLoaded(String imageUri, View view, Drawable loadedDrawable) {

    }

    @Override
    public void onImageLoadFailed(String imageUri, View view, String failReason) {

    }
}
