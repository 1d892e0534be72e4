package com.hd.walls.slidingtabscolors;

import android.view.View;

import butterknife.ButterKnife;

import com.hd.walls.R;

/**
 * Binds the three layout views by id and clears them in unbind.
 */
public class ContentFragment$$ViewBinder<T extends ContentFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        // findRequiredView fails when the id is absent from the inflated layout, so these ids must
        // exist in fragment_layout_one.
        t.progressBar_RelativeLayout = finder.castView((View) finder.findRequiredView(source, R.id.progressBar_RelativeLayout,
                "field 'progressBar_RelativeLayout'"), R.id.progressBar_RelativeLayout, "field 'progressBar_RelativeLayout'");
        t.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.gridView1,
                "field 'recyclerView'"), R.id.gridView1, "field 'recyclerView'");
        t.progressBar1 = finder.castView((View) finder.findRequiredView(source, R.id.progressBar1,
                "field 'progressBar1'"), R.id.progressBar1, "field 'progressBar1'");
    }

    @Override
    public void unbind(T t) {
        t.progressBar_RelativeLayout = null;
        t.recyclerView = null;
        t.progressBar1 = null;
    }
}
