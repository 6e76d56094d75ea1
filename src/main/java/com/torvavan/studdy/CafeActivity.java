/*
 * Lets the user browse the floor maps of buildings for the chosen university. A POST request
 * fetches JSON with a list of buildings, each holding floors that carry a title and a link. Two
 * spinners pick the building and the floor, and that floor's link is loaded into the map WebView.
 * The decoded response text is kept as decodedStr and parsed again inside both spinner listeners,
 * while selectedBuilding and selectedFloor hold the current 1-based choice shared between them. On
 * first use the help screen opens on top, and a failed request shows a dialog that closes the
 * activity.
 */
package com.torvavan.studdy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CafeActivity extends AppCompatActivity {
    /*
    Activity для перегляду будівлі
     */

    WebView map;
    /**
     * spinner1 lists the buildings, and spinner2 lists the floors of the selected building.
     */
    Spinner spinner1, spinner2;
    String university;
    /**
     * Both are 1-based positions, and every JSON array access in this class uses the value minus
     * one.
     */
    Integer selectedFloor, selectedBuilding;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the page in this second WebView is reloaded each time the
        // activity returns to the foreground, even though the view is set to GONE right after
        // loading starts.
        WebView webview = findViewById(R.id.ad2);
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.loadUrl("http://promo.example/studdyandroidpresentation/cafeview.html");
        webview.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        //запускаємо garbage collector
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe);
        setTitle("Місця");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));

        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);

        university = settings.getString("University", "zntu");

        // The help flag is stored as the string "true" or "false". It defaults to "true", so the
        // help screen keeps opening until CafeHelpActivity writes "false".
        String helpval = settings.getString("cafenew", "true");
        if (helpval.equals("true")) {
            Intent i = new Intent(getApplicationContext(), CafeHelpActivity.class);
            startActivity(i);
        }


        map = findViewById(R.id.mapView);
        map.setBackgroundResource(R.drawable.white);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        // darkMode recolours spinner1 and spinner2, so both must be bound before this call.
        darkMode();
        map.setBackgroundColor(Color.WHITE);
        map.getSettings().setLoadWithOverviewMode(true);
        map.getSettings().setUseWideViewPort(true);
        map.getSettings().setBuiltInZoomControls(true);

        /*
        Отримуємо данні з сервера
         */
        final String universityCode = settings.getString("University", "zntu");

        RequestQueue requestQueue = Volley.newRequestQueue(CafeActivity.this);
        // The stored university code becomes a path segment, so each university gets its own
        // endpoint. The default code is used when none was saved.
        String mapURL = "http://api.example/" + universityCode + "/cafe/cafe.php";

        StringRequest request = new StringRequest(Request.Method.POST, mapURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Volley decodes the body with the charset from the response headers and falls
                // back to ISO-8859-1. Re-encoding with ISO-8859-1 recovers the original bytes,
                // which are then read as UTF-8, and Html.fromHtml turns HTML entities into plain
                // characters before the JSON is parsed.
                String decodedStr = Html.fromHtml(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();

                ArrayList<String> titles = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(decodedStr);
                    // The expected shape is an object with a buildings array. Each building entry
                    // has a title and a floors array, and each floor entry has a title and a link.
                    JSONArray buildings = jsonObject.getJSONArray("buildings");
                    for (int i = 0; i < buildings.length(); i++){
                        titles.add(buildings.getJSONObject(i).getString("title"));
                    }

                    ArrayAdapter<String> arrayAdapter
                            = new ArrayAdapter<String>(
                            CafeActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            titles);
                    spinner1.setAdapter(arrayAdapter);
                    // Starts at building 1 and floor 1, matching the spinners' first position, 0.
                    selectedFloor = 1;
                    selectedBuilding = 1;

                } catch (JSONException e) {
                    Log.i("JSONError", e.getLocalizedMessage());
                }

                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                        // Converts the 0-based spinner index to the 1-based building number and
                        // resets to the first floor. For example, index 2 gives building 3, which
                        // is read from array position 2.
                        selectedBuilding = index + 1;
                        selectedFloor = 1;
                        spinner2.setSelection(0);
                        try {
                            JSONObject jsonObject = new JSONObject(decodedStr);
                            // The whole response string is parsed again on every selection instead
                            // of reusing the JSONObject built above.
                            JSONObject building = jsonObject.getJSONArray("buildings").getJSONObject(selectedBuilding - 1);
                            JSONArray floors = building.getJSONArray("floors");

                            ArrayList<String> floorsTitles = new ArrayList<>();
                            for (int i = 0; i < floors.length(); i++){
                                floorsTitles.add(floors.getJSONObject(i).getString("title"));
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                    CafeActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    floorsTitles);

                            // Replacing the adapter rebuilds spinner2's list for the new building.
                            // The first floor's link is then loaded at once, because selectedFloor
                            // was just reset to 1.
                            spinner2.setAdapter(arrayAdapter);
                            try {
                                // A building with an empty floors array makes getJSONObject(0)
                                // throw here. The error is only logged, and the map keeps the page
                                // it already shows.
                                map.loadUrl(floors.getJSONObject(selectedFloor - 1).getString("link"));
                            }
                            catch (JSONException e){
                                Log.i("JSONError", e.getLocalizedMessage());
                            }
                        } catch (JSONException e) {
                            Log.i("JSONError", e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });

                spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                        // Uses the same mapping as for buildings: spinner position 1 gives floor
                        // 2, read from floors position 1 of the building in selectedBuilding.
                        selectedFloor = index + 1;

                        try {
                            JSONObject jsonObject = new JSONObject(decodedStr);
                            JSONObject building = jsonObject.getJSONArray("buildings").getJSONObject(selectedBuilding - 1);
                            JSONArray floors = building.getJSONArray("floors");

                            try {
                                map.loadUrl(floors.getJSONObject(selectedFloor - 1).getString("link"));
                            }
                            catch (JSONException e){
                                Log.i("JSONError", e.getLocalizedMessage());
                            }
                        } catch (JSONException e) {
                            Log.i("JSONError", e.getLocalizedMessage());
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // коли є проблеми з підключенням до сервера
                Log.i("volleyerror", error.toString());
                // The dialog cannot be cancelled, so the only way out is OK, which finishes the
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(CafeActivity.this);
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

            }}) {
            @Override
            protected Map<String, String> getParams() {
                // The POST body carries no parameters; the university is chosen by the request
                // address alone.
                return new HashMap<>();
            }
        };

        /*
        Відправляємо запит на сервер
         */
        requestQueue.add(request);
    }

    void darkMode (){
        /*
        Перевіряємо значення з Preferences, якщо darkmode включений, то змінюємо дизайн активності на темний
         */
        int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags  == Configuration.UI_MODE_NIGHT_YES){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));
            ImageView background = findViewById(R.id.background);
            background.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            spinner1.setBackgroundColor(Color.BLACK);
            spinner2.setBackgroundColor(Color.BLACK);
        }
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkmode = settings.getString("darkmode", "off");
        if (darkmode.equals("on")){
            /*
            Перевіряємо значення з Preferences, якщо darkmode включений, то змінюємо фон
             */
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));
            ImageView background = findViewById(R.id.background);
            background.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            spinner1.setBackgroundColor(Color.BLACK);
            spinner2.setBackgroundColor(Color.BLACK);
        }
    }
}
