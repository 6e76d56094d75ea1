/* Stand-in for Google Maps, whose map is drawn by Google Play services, which no machine here has: it keeps the camera, markers and my-location flag that the app sets. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
