/*
 * Fills MainActivity's view fields from a root view and empties them again. The one-argument
 * constructor uses the window's decor view as the root, so the views must already be inflated when
 * it runs. The two-argument form takes any root. unbind clears the target and every bound field,
 * and throws on a second call.
 */
package com.hd.walls.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;

/**
 * Binds the toolbar, the drawer and its panel, list and search field into the activity's fields.
 */
public final class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if activity_main lacks one of these ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Found as a plain View with no type check, so the drawer panel may be any kind of view.
    target.drawerView = Utils.findRequiredView(source, R.id.left_RelativeLayout, "field 'drawerView'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerListView = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'drawerListView'", ListView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.left_search, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawerView = null;
    target.drawerLayout = null;
    target.drawerListView = null;
    target.editText = null;
  }
}
