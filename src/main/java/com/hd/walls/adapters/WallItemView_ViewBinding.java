/*
 * Binds a WallItemView to its child views. The constructor looks up the image, like icon, like
 * layout and like counter in the source view and stores them on the target, and unbind clears
 * those fields and can run only once.
 */
package com.hd.walls.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class WallItemView_ViewBinding implements Unbinder {
    public WallItemView target;

    public WallItemView_ViewBinding(WallItemView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.likeImageView = Utils.findRequiredViewAsType(source, R.id.likeImageView, "field 'likeImageView'", ImageView.class);
        // The like layout is kept as a plain View, so no type cast is checked.
        target.likeLayout = Utils.findRequiredView(source, R.id.likeLayout, "field 'likeLayout'");
        target.likeCountView = Utils.findRequiredViewAsType(source, R.id.likeCountView, "field 'likeCountView'", TextView.class);
    }

    @Override
    public void unbind() {
        WallItemView target = this.target;
        // Throws when called after a previous unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imageView = null;
            target.likeImageView = null;
            target.likeLayout = null;
            target.likeCountView = null;
        }
    }
}
