/*
 * Text view that uses the same icon font and lets one applyStyle call set its glyph text, text
 * colour and background fill from resource ids. The constructors that take attributes load the
 * font through loadIconFont. applyStyle works on whatever background the view already has, and
 * recolours it in place.
 */
package com.hd.walls.uiviews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class HDTextView extends TextView {

    public HDTextView(Context context) {
        super(context);
    }

    public HDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        loadIconFont(context);
    }

    public void applyStyle(int stringRes, int textColorRes, int rectangleColorRes) {
        // A resource id of 0 skips the text or the text colour and keeps the current value.
        if(stringRes != 0) {
            setText(stringRes);
        }
        if(textColorRes != 0) {
            setTextColor(getResources().getColor(textColorRes));
        }
        // The background must be a GradientDrawable or null: any other drawable type makes the
        // cast throw ClassCastException, and null skips the fill. rectangleColorRes is not checked
        // for 0, so it must name a colour whenever a background is set.
        Drawable d = this.getBackground();
        GradientDrawable drawable = (GradientDrawable) d;
        if(drawable != null) {
            drawable.setColor(getResources().getColor(rectangleColorRes));;
        }
    }


    public boolean loadIconFont(Context context) {
        boolean returnValue = false;
        Typeface newFont = null;
        try {
            newFont = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
            returnValue = true;
        } catch (Exception e) {
            return returnValue;
        }
        setTypeface(newFont);
        return returnValue;
    }
}
