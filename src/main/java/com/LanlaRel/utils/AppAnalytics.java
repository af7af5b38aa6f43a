/*
 * Records screen views only as info-level log lines that carry the screen name and the app's
 * package name.
 */
package com.LanlaRel.utils;

import android.content.Context;
import android.util.Log;

/**
 * Screen-view analytics. Views are written to the log.
 */
public class AppAnalytics {

    private static final String TAG = "AppAnalytics";

    /**
     * Kept only to read the package name for each log line.
     */
    private final Context mContext;

    public AppAnalytics(Context context) {
        mContext = context;
    }

    public void logScreenViewAnalytics(String screenName) {
        Log.i(TAG, "Screen view: " + screenName + " (" + mContext.getPackageName() + ")");
    }
}
