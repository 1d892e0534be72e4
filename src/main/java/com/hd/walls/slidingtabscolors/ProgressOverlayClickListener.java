/*
 * Click handler set on ContentFragment's progress overlay; onClick is empty, so a tap on the
 * overlay does nothing.
 */
package com.hd.walls.slidingtabscolors;

import android.view.View;

class ProgressOverlayClickListener implements View.OnClickListener {

    final ContentFragment fragment;

    ProgressOverlayClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

    }


}
