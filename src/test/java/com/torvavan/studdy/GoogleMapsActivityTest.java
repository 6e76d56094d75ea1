/*
 * Opens the map screen with both location permissions granted and checks its camera, markers and
 * my-location layer, then that the screen stops receiving location updates once destroyed.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GoogleMapsActivityTest extends AppTest {
    @Test
    public void theMapCentresOnTheUniversityWithOneMarkerPerPlaceAndFollowsTheUserWhileOpen() {
        choose("zntu");
        // Granted before setup so the screen starts with location access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<GoogleMapsActivity> controller = Robolectric.buildActivity(GoogleMapsActivity.class).setup();
        GoogleMapsActivity screen = controller.get();
        // A one-slot array lets the callback hand out the map, as a lambda cannot assign a local
        // variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // Three markers, one per place in the server's data; the third is then checked by title
        // and latitude.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 3);

        assertEquals(47.8167, map[0].getCameraPosition().target.latitude, 1e-4);
        assertEquals(35.1833, map[0].getCameraPosition().target.longitude, 1e-4);
        assertEquals("Бібліотека", map[0].getMarkers().get(2).getTitle());
        assertEquals(47.8175, map[0].getMarkers().get(2).getPosition().latitude, 1e-9);
        assertTrue(map[0].isMyLocationEnabled());

        LocationManager locations = screen.getSystemService(LocationManager.class);
        // The activity itself is the only registered listener while open, and pause, stop and
        // destroy leave none.
        assertEquals(List.of(screen), shadowOf(locations).getLocationUpdateListeners());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
