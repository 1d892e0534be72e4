// Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoViewAttacher (not served): hands
// on to the served PhotoView 1.2.4 (uk.co.senab.photoview), which has every member the app calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
