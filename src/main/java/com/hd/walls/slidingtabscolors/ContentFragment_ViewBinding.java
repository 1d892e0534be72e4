/*
 * Looks up the fragment's progress container, list and progress bar in the inflated layout and
 * stores them in its fields, and unbind clears them again. No listeners are attached, so unbinding
 * only drops these view references. The constructor must run after inflation, because each lookup
 * is required and fails when its id is missing.
 */
package com.hd.walls.slidingtabscolors;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.walls.R;

public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target;

    public ContentFragment_ViewBinding(ContentFragment t, View source) {
        this.target = t;
        // findRequiredView fails when the id is absent from the inflated layout, so these ids must
        // exist in fragment_layout_one, which the newer content.ContentFragment shares.
        t.progressBar_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.progressBar_RelativeLayout,
                "field 'progressBar_RelativeLayout'", RelativeLayout.class);
        // The view with this id must be a RecyclerView, or the typed lookup fails.
        t.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'recyclerView'", RecyclerView.class);
        t.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar,
                "field 'progressBar1'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ContentFragment t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw at the check above.
        this.target = null;
        t.progressBar_RelativeLayout = null;
        t.recyclerView = null;
        t.progressBar1 = null;
    }
}
