package com.jalvodex.marshmello.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Works out how many grid columns of a given width fit the screen.
 */
public class DensityUtil {

    /**
     * For example, a 360dp wide screen holds three columns of 110dp.
     */
    public static int getColumnCount(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel width divided by density gives the width in dp, and the cast truncates. For
        // example, 400dp / 110dp = 3.6 gives 3, and a screen narrower than one column gives 0.
        return (int) (metrics.widthPixels / metrics.density / columnWidthDp);
    }
}
