/*
 * Binds the five child views of a CategoryItemView from the given root by ID: the name and count
 * text, the icon, the custom check box and the container layout. On unbind it releases all of
 * them, so the item keeps no view references afterwards.
 */
package com.hd.walls.slidingtabscolors.tabcategoties;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class CategoryItemView_ViewBinding implements Unbinder {
   public CategoryItemView target;

   @Override
   public void unbind() {
      CategoryItemView target = this.target;
      if(target == null) {
         // A repeated unbind throws, since target was already set to null.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.categoryItemName = null;
         target.categoryCount = null;
         target.categoryIcon = null;
         target.categoryCheckBox = null;
         target.itemLayout = null;
      }
   }

   public CategoryItemView_ViewBinding(CategoryItemView target, View source) {
      this.target = target;
      // Every lookup is required: a missing ID or a view of another class throws, so the item
      // layout must supply all five views.
      target.categoryItemName = Utils.findRequiredViewAsType(source, R.id.categoryItemName, "field 'categoryItemName'",
              TextView.class);
      target.categoryCount = Utils.findRequiredViewAsType(source, R.id.categoryCount, "field 'categoryCount'",
              TextView.class);
      target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.categoryIcon, "field 'categoryIcon'",
              ImageView.class);
      // This view must be a CategoryCheckBox, not a plain check box, or the type check throws.
      target.categoryCheckBox = Utils.findRequiredViewAsType(source, R.id.categoryCheckBox, "field 'categoryCheckBox'",
              CategoryCheckBox.class);
      target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'",
              LinearLayout.class);
   }
}
