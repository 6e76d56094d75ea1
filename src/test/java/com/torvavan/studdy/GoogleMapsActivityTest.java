package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoogleMapsActivityTest extends AppTest {
    @Test
    public void theMapCentresOnTheUniversityWithOneMarkerPerPlace() {
        choose("zntu");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GoogleMapsActivity screen = open(GoogleMapsActivity.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 3);

        assertEquals(47.8167, map[0].getCameraPosition().target.latitude, 1e-4);
        assertEquals(35.1833, map[0].getCameraPosition().target.longitude, 1e-4);
        assertEquals("Бібліотека", map[0].getMarkers().get(2).getTitle());
        assertEquals(47.8175, map[0].getMarkers().get(2).getPosition().latitude, 1e-9);
        assertTrue(map[0].isMyLocationEnabled());
    }
}
