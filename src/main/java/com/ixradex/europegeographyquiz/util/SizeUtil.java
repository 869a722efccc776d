/*
 * Converts density-independent pixels to physical pixels for the current display.
 */
package com.ixradex.europegeographyquiz.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class SizeUtil {

    public static float dpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by 160 gives the scale; at 480 dpi, 10 dp becomes 10 × 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
}
