/* Stand-in for Google Maps, whose map is drawn by Google Play services, which no machine here has: it keeps the camera, markers and my-location flag that the app sets. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
