/*
 * Finds ColorsDialog's grid and progress bar in the inflated view and stores them in its fields.
 * It also routes taps on three buttons to the dialog's OK, no-colours and cancel handlers, and
 * unbind undoes both. Every lookup here is required, so the constructor fails unless the source
 * view holds all five ids. The button views are kept in fields only so that unbind can detach
 * their listeners.
 */
package com.hd.walls.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class ColorsDialog_ViewBinding implements Unbinder {
  private ColorsDialog target;
  private View button2View;
  private View button3View;
  private View button1View;

  public ColorsDialog_ViewBinding(final ColorsDialog target, View source) {
    this.target = target;

    View view;
    // The grid is looked up under R.id.recyclerView, and the view with that id must be a GridView,
    // or the typed lookup fails.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'gridview'", GridView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar1'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button2, "method 'btnOKClicked'");
    button2View = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // btnOKClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOKClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button3, "method 'btn_NoColorsClicked'");
    button3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_NoColorsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button1, "method 'btnCancelClicked'");
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCancelClicked();
      }
    });
  }

  /**
   * Clears the view fields and detaches the click listeners. A second call throws.
   */
  @Override public void unbind() {
    ColorsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields are cleared is what makes the check above catch a
    // second unbind.
    this.target = null;

    target.gridview = null;
    target.progressBar1 = null;

    // The anonymous listeners reference the dialog, so removing them stops the views from keeping
    // it reachable.
    button2View.setOnClickListener(null);
    button2View = null;
    button3View.setOnClickListener(null);
    button3View = null;
    button1View.setOnClickListener(null);
    button1View = null;
  }
}
