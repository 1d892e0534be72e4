/*
 * Looks up the fragment's root view, image view and progress bar in an inflated layout and assigns
 * them to its fields, failing at bind time if an id is absent or has the wrong type. unbind clears
 * those fields and throws on a second call.
 */
package com.hd.walls.swipedetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class DetailImageSwipeFragment_ViewBinding implements Unbinder {
  public DetailImageSwipeFragment target;

  public DetailImageSwipeFragment_ViewBinding(DetailImageSwipeFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DetailImageSwipeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imageView = null;
    target.progressBar = null;
  }
}
