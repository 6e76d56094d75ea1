/* Stand-in for Google Maps, whose map is drawn by Google Play services, which no machine here has: it keeps the camera, markers and my-location flag that the app sets. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
