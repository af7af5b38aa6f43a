/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services Maps: it holds the
 * camera position that GoogleMap.animateCamera moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
