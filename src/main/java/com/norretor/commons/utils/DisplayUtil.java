/*
 * Screen and density helpers for pixel sizes.
 */
package com.norretor.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height in pixels of the activity's default display.
        return dm.heightPixels;
    }

    /**
     * @return dp in pixels
     */
    public static int getDensity(Context context, int dp) {
        // Converts dp to pixels rounded to the nearest whole number, for example 10 dp at density
        // 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
