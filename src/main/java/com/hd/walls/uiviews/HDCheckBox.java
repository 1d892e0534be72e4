/*
 * Check box that draws its text as an icon-font glyph tied to its checked state. The two
 * constructors that take attributes load the font from assets through loadIconFont. setChecked
 * then swaps the glyph and the text colour together on every state change that goes through it.
 */
package com.hd.walls.uiviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.hd.walls.R;

public class HDCheckBox extends CheckBox {

    /**
     * Does not call loadIconFont, so text set later shows in the default typeface.
     */
    public HDCheckBox(Context context) {
        super(context);
    }

    public HDCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HDCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        loadIconFont(context);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if(checked) {
            setText(R.string.state_checkmark);
            setTextColor(getResources().getColor(R.color.white));
        } else {
            setText(R.string.state_plus);
            setTextColor(getResources().getColor(R.color.plus_color));
        }
    }

    /**
     * When the asset loads, applies the font and returns true; on any exception it returns false
     * and leaves the current typeface as it was.
     */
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
