package com.hd.walls.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hd.walls.R;

/**
 * Connects the dialog_colors views and buttons to ColorsDialog. findRequiredView throws if an id
 * is missing from the inflated layout.
 */
public class ColorsDialog$$ViewBinder<T extends ColorsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridView1, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar1'");
    target.progressBar1 = finder.castView(view, R.id.progressBar, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.button2, "method 'btnOKClicked'");
    // DebouncingOnClickListener drops a click that arrives before a previous click has been
    // handled, so each button acts once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOKClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button3, "method 'btn_NoColorsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_NoColorsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button1, "method 'btnCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCancelClicked();
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.gridview = null;
    target.progressBar1 = null;
  }
}
