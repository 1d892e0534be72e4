/*
 * Binds a ColorsDialogFragment to its layout. The constructor finds the progress bar and grid view
 * in the source view, assigns them to the fragment, and routes clicks on three buttons to the
 * fragment's viewOnClick. The button views are kept so that unbind can detach their listeners
 * before dropping every reference.
 */
package com.hd.walls.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hd.walls.R;

public final class ColorsDialogFragment_ViewBinding implements Unbinder {
    public ColorsDialogFragment target;
    public View button1View;
    public View button2View;
    public View button3View;


    public ColorsDialogFragment_ViewBinding(final ColorsDialogFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The grid view is looked up under the recyclerView ID.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'gridView'", GridView.class);

        View view;

        // Butter Knife throws if the ID is not found, so every button must exist in the layout.
        view = Utils.findRequiredView(source, R.id.button1, "method 'viewOnClick'");
        this.button1View = view;
        // Further clicks are ignored until the next main-thread frame, so a quick double tap calls
        // viewOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.button2, "method 'viewOnClick'");
        this.button2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.button3, "method 'viewOnClick'");
        this.button3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ColorsDialogFragment target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.progressBar = null;
            target.gridView = null;

            this.button1View.setOnClickListener(null);
            this.button1View = null;

            this.button2View.setOnClickListener(null);
            this.button2View = null;

            this.button3View.setOnClickListener(null);
            this.button3View = null;
        }
    }
}
