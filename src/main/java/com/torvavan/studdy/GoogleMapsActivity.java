/*
 * Shows a Google map centred on the chosen university, with a marker for each place it lists and
 * the device's own location when permission is held. onCreate applies dark styling, requests the
 * map asynchronously and, if both location permissions are granted, subscribes to network location
 * updates that onDestroy removes. Once the map is ready, onMapReady stores it, sends a POST to the
 * university's map endpoint and, from the JSON reply, moves the camera to the centre and adds the
 * markers. A failed request shows a dialog that closes the activity.
 */
package com.torvavan.studdy;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapsActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {
    /*
    Activity з google карте і поточним місцем кортистувача
     */

    private GoogleMap map;
    private LocationManager locationManager;
    /**
     * These are passed to requestLocationUpdates as minimum time in milliseconds and minimum
     * distance in metres. Updates arrive at most every 400 ms and only after a move of 1000 m.
     */
    private static final long MIN_TIME = 400;
    private static final float MIN_DISTANCE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);
        setTitle("Де я?");
        darkMode();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Both fine and coarse permission must already be granted. Nothing in this class asks for
        // them, so without them the map still shows but no updates are requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this listener so the location manager no longer calls the destroyed
        // activity.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String universityCode = settings.getString("University", "zntu");

        RequestQueue requestQueue = Volley.newRequestQueue(GoogleMapsActivity.this);
        String mapURL = "http://api.example/" + universityCode + "/map/map.php";

        StringRequest request = new StringRequest(Request.Method.POST, mapURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Decodes the body the same way as CafeActivity: the ISO-8859-1 bytes are reread
                // as UTF-8 and HTML entities are resolved before parsing.
                String decodedStr = Html.fromHtml(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();
                try {
                    JSONObject jsonObject = new JSONObject(decodedStr);
                    // centerlat and centerlng arrive as strings and are parsed to float for the
                    // LatLng. Zoom 16 with zero bearing and tilt gives a north-up, flat starting
                    // view.
                    CameraPosition position = CameraPosition.builder()
                            .target(new LatLng(
                                    Float.parseFloat(jsonObject.getString("centerlat")),
                                    Float.parseFloat(jsonObject.getString("centerlng"))))
                            .zoom(16f)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(position));//вибираємо центр карти та масштаб

                    // Each annotation needs lat, lng and title, and its coordinates are parsed as
                    // double. A JSON error partway through the loop leaves the markers added so
                    // far on the map.
                    JSONArray annotations = jsonObject.getJSONArray("annotations");
                    for (int i = 0; i < annotations.length(); i++){
                        JSONObject annotation = annotations.getJSONObject(i);
                        map.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(annotation.getString("lat")), Double.parseDouble(annotation.getString("lng"))))
                                .title(annotation.getString("title")));
                    }
                } catch (JSONException e) {
                    Log.i("JSONError", e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    Log.i("volleyerror", error.toString());
                    // The dialog cannot be cancelled, so OK, which finishes the activity, is the
                    // only way out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapsActivity.this);
                    builder.setTitle("Помилка")
                            .setMessage("Перевірте Ваше інтернет-з'єднання")
                            .setCancelable(false)
                            .setNegativeButton("ОК",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        requestQueue.add(request);
        // The my-location layer requires location permission, so it is enabled only when both
        // permissions are already held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED){
            map.setMyLocationEnabled(true);
        }
    }

    void darkMode (){
        /*
        Перевіряємо значення з Preferences, якщо darkmode включений, то змінюємо дизайн активності на темний
         */
        int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags  == Configuration.UI_MODE_NIGHT_YES){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));
        }
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkmode = settings.getString("darkmode", "off");
        // The stored preference forces the app-wide night mode and sets the same action bar colour
        // that the system night branch above uses.
        if (darkmode.equals("on")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
