/*
 * Returns the default display size as width x height, for example "1080x1920", read through the
 * application context's window manager.
 */
package com.hd.walls.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    public static String getScreenResolution(Context c) {
        Display display = ((WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return width + "x" + height;
    }

}
