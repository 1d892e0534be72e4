/*
 * Base activity that places a smart banner ad into the l_edds layout, keeping that layout at
 * base_visibility until an ad loads and then showing it. It also offers a static activity launcher
 * that reports failure instead of throwing, and a recursive helper that detaches background
 * drawable callbacks from a view tree.
 */
package com.hd.walls.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hd.walls.R;

public abstract class AdsActivity extends BaseDialogsActivity {

    /**
     * Returns false when no activity can handle the intent, instead of letting
     * ActivityNotFoundException escape.
     */
    static public boolean MyStartActivity(Context cont, Intent intent) {
        try {
            cont.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }

    public AdView adView;

    public LinearLayout layout;

    public void addBaner() {
        // Calling addBaner again destroys the earlier banner, and removeAllViews below takes it
        // out of the layout.
        if (adView != null) adView.destroy();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);

        if (layout == null)
            layout = (LinearLayout) findViewById(R.id.l_edds);

        layout.removeAllViews();
        layout.setVisibility(base_visibility);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // After a failed load, the layout returns to base_visibility and another request
                // is sent at once.
                layout.setVisibility(base_visibility);
                super.onAdFailedToLoad(i);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                if (layout != null) layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * GONE by default; setLayoutBaseVisibility only affects later changes, such as the next
     * addBaner or failed load.
     */
    public int base_visibility = View.GONE;

    public void setLayoutBaseVisibility(int v) {
        base_visibility = v;
    }

    public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }

}
