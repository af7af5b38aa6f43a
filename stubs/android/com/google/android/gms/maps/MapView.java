/*
 * Stand-in for com.google.android.gms.maps.MapView of Google Play services Maps. The app only
 * declares a field of this type, so it is a plain view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }
}
