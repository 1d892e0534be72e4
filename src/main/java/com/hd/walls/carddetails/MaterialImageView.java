/*
 * Ken Burns image view that hands fade-based drawable swaps and URL loading to its own
 * MaterialImageHelper, created in every constructor. Load callbacks registered here are forwarded
 * to that helper, which calls them after a URL load succeeds or fails.
 */
package com.hd.walls.carddetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.flaviofaria.kenburnsview.KenBurnsView;

@Deprecated
public class MaterialImageView extends KenBurnsView {

    public final static String TAG = MaterialImageView.class.getSimpleName();
    /**
     * Kept alongside the helper's copy. The helper's copy is the one actually called on load.
     */
    public MaterialImageHelper.OnImageLoadListener onImageLoadListener;
    public MaterialImageHelper materialImageHelper;


    public MaterialImageView(Context context) {
        super(context);
        initOnImageLoadListener();
    }

    public MaterialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOnImageLoadListener();
    }

    public MaterialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOnImageLoadListener();
    }

    /**
     * Each constructor calls this, so the helper exists whichever constructor the layout inflater
     * uses.
     */
    private void initOnImageLoadListener() {
        materialImageHelper = new MaterialImageHelper();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces a redraw after a resize.
        invalidate();
    }

    /**
     * Unlike the inherited one-argument setter, this overload fades out, swaps, and fades back in
     * over the given duration in milliseconds.
     */
    public void setImageDrawable(final Drawable drawable, final int animationDuration) {
        materialImageHelper.setImageDrawableWithFade(this, drawable, animationDuration);
    }

    public void setImageLoadListener(MaterialImageHelper.OnImageLoadListener onImageLoadListener) {
        this.onImageLoadListener = onImageLoadListener;
        // Forwarded so that loads started through setImageUrl report to this listener.
        materialImageHelper.setImageLoadListener(onImageLoadListener);
    }

    public void setImageUrl(String url, int animationDuration) {
        // Fades out first and starts the load only after the fade-out ends, so the old image
        // disappears before the new one arrives.
        materialImageHelper.loadImageUrl(this, url, animationDuration);
    }

}
