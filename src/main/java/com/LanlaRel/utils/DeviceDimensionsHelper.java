package com.LanlaRel.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the device in pixels.
 */
public class DeviceDimensionsHelper {

    public static int getDisplayHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
}
