/*
 * Converts between screen units using the default display's metrics, which getDisplayMetrics reads
 * from the window manager.
 */
package com.dalnezo.common.utils.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayMetricsUtil {

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (null != ctx) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                Display display = wm.getDefaultDisplay();
                display.getMetrics(displayMetrics);
            }
        }
        return displayMetrics;
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics displayMetrics = getDisplayMetrics(ctx);
        return displayMetrics.widthPixels;
    }

    /**
     * Multiplies by the density scale: 16 dp at a density of 2.0 gives 32.0 pixels, returned
     * unrounded.
     */
    public static float dpToPx(Context ctx, int dp) {
        DisplayMetrics displayMetrics = getDisplayMetrics(ctx);
        return dp * displayMetrics.density;
    }
}
