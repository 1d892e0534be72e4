/*
 * Binds a ContentFragment's recyclerView and progressBar fields to views found by ID in the given
 * root view, and clears them on unbind.
 */
package com.hd.walls.slidingtabscolors.content;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class ContentFragment_ViewBinding implements Unbinder {
   public ContentFragment target;

   @Override
   public void unbind() {
      ContentFragment target = this.target;
      if(target == null) {
         // A second unbind fails here, since the first one already nulled target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.recyclerView = null;
         target.progressBar = null;
      }
   }

   public ContentFragment_ViewBinding(ContentFragment target, View source) {
      this.target = target;
      // findRequiredViewAsType throws if the ID is missing or the view has another type, so the
      // layout must contain both views.
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
              RecyclerView.class);
      target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
              ProgressBar.class);
   }
}
