/*
 * Stand-in for the Fabric SDK (a crash-reporting service): with() takes the kits and sends nothing
 * anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
