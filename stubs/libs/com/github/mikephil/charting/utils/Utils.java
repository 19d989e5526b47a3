/*
 * Stand-in for com.github.mikephil.charting.utils.Utils of MPAndroidChart (not served): the member
 * the app calls.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    /** dp to pixels with the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
