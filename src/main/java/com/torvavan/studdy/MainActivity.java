/*
 * Runs the app's main menu: it fetches a list of universities, picks the one whose key matches the
 * saved "University" preference (default "zntu"), sets the screen title from it and fills up to
 * four rows of action tiles from that entry's "actions" flags, hiding any row with no enabled
 * action. checkAds then fills a fifth row from that university's ad feed. onCreate also applies
 * dark styling, asks for fine location access and sends a push token to a server. Settings come
 * from the private "StuddyPreferences" store under "University", "pushlock" and "darkmode".
 */
package com.torvavan.studdy;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Cards wrapping the tile rows: menu1 to menu4 hold the four action rows and menu5 the ad row;
     * each is hidden when its row ends up empty.
     */
    CardView menu1;
    CardView menu2;
    CardView menu3;
    CardView menu4;
    CardView menu5;
    /**
     * Sends the whole task to the background instead of finishing, so back leaves this menu alive
     * and returns to it unchanged.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page is reloaded each time; the view is set to GONE right
        // after, so it takes no space on screen.
        WebView myWebView = findViewById(R.id.ad4);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Together with the next setting this scales the page to fit the view's width.
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.loadUrl("http://presentation.example/studdyandroidpresentation/mainmenu.html");
        myWebView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before darkMode(), which recolours these cards and would otherwise dereference
        // null fields.
        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        menu3 = findViewById(R.id.menu3);
        menu4 = findViewById(R.id.menu4);
        menu5 = findViewById(R.id.menu5);
        darkMode();
        // Set after darkMode(), which uses the same colour in its dark cases, so the bar looks the
        // same in light and dark mode.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffEF0000));

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);

        // Permission prompt and push registration run independently of the menu request below.
        checkUserLocationPermission();
        registerNotifications();

        // Final so the response listener can read the chosen university key when the reply
        // arrives.
        final SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        RequestQueue queue = Volley.newRequestQueue(this);
        String url1 = "http://api.example/universities.php";
        // Posts with no form fields, since getParams returns an empty map; the reply must be a
        // JSON object whose "universities" array holds entries with "key", "title" and "actions".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
            public void onResponse(String response) {
                // Turns the text back into ISO-8859-1 bytes and decodes them as UTF-8, recovering
                // UTF-8 text that Volley read as Latin-1 when the server named no charset;
                // Html.fromHtml then turns HTML entities back into characters and drops tags.
                String result = Html.fromHtml(new String (response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();
                try {
                    JSONObject jsonroot = new JSONObject(result);
                    JSONArray jsonarray = jsonroot.getJSONArray("universities");

                    // Every entry is checked: if no key matches, the title and rows stay as the
                    // layout defines them, and if several match, each later match sets the title
                    // and adapters again.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        if (jsonarray.getJSONObject(i).getString("key").equals(settings.getString("University", "zntu"))){
                            setTitle(jsonarray.getJSONObject(i).getString("title"));
                            // Every flag below is read with getString, so a missing flag throws
                            // JSONException and skips the rest of the setup; only the text "true"
                            // enables a tile, and a JSON boolean true also reads as "true".
                            JSONObject actions = jsonarray.getJSONObject(i).getJSONObject("actions");
                            Log.i("actions", actions.toString());

                            // One key list and one caption list per row, filled in step so index i
                            // of each describes the same tile.
                            List <String> previewtitles1 = new ArrayList<>();
                            List <String> images1 = new ArrayList<>();

                            List <String> previewtitles2 = new ArrayList<>();
                            List <String> images2 = new ArrayList<>();

                            List <String> previewtitles3 = new ArrayList<>();
                            List <String> images3 = new ArrayList<>();

                            List <String> previewtitles4 = new ArrayList<>();
                            List <String> images4 = new ArrayList<>();


                            List <String> firstrowimages= new ArrayList<>();
                            List <String> secondrowimages=new ArrayList<>();

                            //FIRST ROW
                            if (actions.getString("search").equals("true")){
                                images1.add("search");
                                previewtitles1.add("Пошук аудиторiй");
                            }
                            if (actions.getString("phone").equals("true")) {
                                images1.add("phone");
                                previewtitles1.add("Контакти");
                            }
                            if (actions.getString("cafe").equals("true")) {
                                images1.add("cafe");
                                previewtitles1.add("Мiсця");
                            }
                            if (actions.getString("map").equals("true")) {
                                images1.add("map");
                                previewtitles1.add("Де я?");
                            }
                            // Row one is shown only if one of its four flags is on; e.g. search
                            // false with phone, cafe and map true gives three tiles in that order,
                            // while all four false hides menu1.
                            if (images1.size() > 0){

                                RecyclerView recyclerView1 = findViewById(R.id.recyclerView1);
                                // Keys go before captions to match the adapter's constructor; the
                                // activity, not the application context, is passed so the adapter
                                // starts activities from it.
                                ItemPreviewRecyclerViewAdapter itemPreviewRecyclerViewAdapter1 = new ItemPreviewRecyclerViewAdapter(MainActivity.this, images1, previewtitles1);
                                // Each row scrolls horizontally, left to right.
                                recyclerView1.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                recyclerView1.setAdapter(itemPreviewRecyclerViewAdapter1);
                            }
                            else{
                                menu1.setVisibility(View.GONE);
                            }
                            //SECOND ROW
                            if (actions.getString("rings").equals("true")){
                                images2.add("rings");
                                previewtitles2.add("Розклад дзвiнкiв");
                            }
                            if (actions.getString("lessons").equals("true")) {
                                images2.add("lessons");
                                previewtitles2.add("Мої заняття");
                            }
                            // Row two holds "rings" and "lessons" and hides menu2 when neither is
                            // on.
                            if (images2.size() > 0){
                                RecyclerView recyclerView2 = findViewById(R.id.recyclerView2);
                                ItemPreviewRecyclerViewAdapter itemPreviewRecyclerViewAdapter2 = new ItemPreviewRecyclerViewAdapter(MainActivity.this, images2, previewtitles2);
                                recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                recyclerView2.setAdapter(itemPreviewRecyclerViewAdapter2);
                            }
                            else{
                                menu2.setVisibility(View.GONE);
                            }
                            //THIRD ROW

                            if (actions.getString("radio").equals("true")){
                                images3.add("radio");
                                previewtitles3.add("Радіо");
                            }
                            if (actions.getString("news").equals("true")) {
                                images3.add("news");
                                previewtitles3.add("Новини");
                            }
                            // Row three holds "radio" and "news" and hides menu3 when neither is
                            // on.
                            if (images3.size() > 0){
                                RecyclerView recyclerView3 = findViewById(R.id.recyclerView3);
                                ItemPreviewRecyclerViewAdapter itemPreviewRecyclerViewAdapter3 = new ItemPreviewRecyclerViewAdapter(MainActivity.this, images3, previewtitles3);
                                recyclerView3.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                recyclerView3.setAdapter(itemPreviewRecyclerViewAdapter3);
                            }
                            else{
                                menu3.setVisibility(View.GONE);
                            }

                            //FOURTH ROW

                            if (actions.getString("site").equals("true")){
                                images4.add("site");
                                previewtitles4.add("Дистанційне навчання");
                            }
                            if (actions.getString("notes").equals("true")) {
                                images4.add("notes");
                                previewtitles4.add("Нотатки");
                            }
                            // Row four holds "site" and "notes" and hides menu4 when neither is
                            // on.
                            if (images4.size() > 0){
                                RecyclerView recyclerView4 = findViewById(R.id.recyclerView4);
                                ItemPreviewRecyclerViewAdapter itemPreviewRecyclerViewAdapter4 = new ItemPreviewRecyclerViewAdapter(MainActivity.this, images4, previewtitles4);
                                recyclerView4.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                recyclerView4.setAdapter(itemPreviewRecyclerViewAdapter4);
                            }
                            else{
                                menu4.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only logged: rows set up before the error stay, later rows keep their layout
                    // state, and no dialog is shown.
                    Log.i("JSONError", e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("volleyerror", error.toString());
                // A request error shows a dialog that back or outside taps cannot dismiss; its
                // only button calls finishAffinity, closing this activity and those below it of
                // the same affinity in the task.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Помилка")
                        .setMessage("Перевірте Ваше інтернет-з'єднання")
                        .setCancelable(false)
                        .setNegativeButton("ОК",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finishAffinity();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        // The request runs asynchronously and Volley calls both listeners on the main thread,
        // which lets them change views directly.
        queue.add(stringRequest);
        // Started without waiting for the menu request; the two replies may arrive in either order
        // since they touch different rows.
        checkAds();
    }

    /**
     * Builds the ad row for the saved university; the key is part of the request path, so changing
     * "University" changes which feed is read.
     */
    void checkAds(){
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        final String account = settings.getString("University", "zntu");

        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://api.example/"+account+"/ad/ad.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                String result = Html.fromHtml(new String (response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();
                try {

                    JSONObject jsonroot = new JSONObject(result);
                    JSONArray jsonarray = jsonroot.getJSONArray("ad");
                    // An empty "ad" array hides menu5; otherwise the card is made visible even if
                    // the layout had it hidden.
                    if (jsonarray.length() <= 0){
                        menu5.setVisibility(View.GONE);
                    }
                    else{
                        menu5.setVisibility(View.VISIBLE);
                        List <String> titles = new ArrayList<>();
                        List <String> images = new ArrayList<>();
                        List <String> links = new ArrayList<>();

                        // Each ad needs "name", "image" and "link"; a missing field throws, and
                        // the catch hides the whole row, including ads already read.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            titles.add(object.getString("name"));
                            images.add(object.getString("image"));
                            links.add(object.getString("link"));

                        }
                        RecyclerView recyclerView5 = findViewById(R.id.recyclerView5);
                        // Titles, images and links go in as parallel lists, index i of each
                        // describing one ad.
                        AdRecyclerViewAdapter adRecyclerViewAdapter = new AdRecyclerViewAdapter(MainActivity.this, titles, images,links);
                        recyclerView5.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                        recyclerView5.setAdapter(adRecyclerViewAdapter);

                    }

                } catch (JSONException e) {
                    menu5.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error here is only logged, leaving menu5 as the layout set it, unlike
                // the menu request, whose error closes the screen.
                Log.i("volleyerror", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        // Adds main_menu's items to the options menu before the default handling decides whether
        // it is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the settings item is handled here; returning true marks it consumed, and other
        // items go to the default handling.
        switch (item.getItemId()) {
            case R.id.settingsButtonItem:
                Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(settings);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Request code sent with the permission request, by which the result callback can tell this
     * request apart.
     */
    private static final int Request_User_Location_Code = 99;
    /**
     * Asks for fine location only when it is not yet granted; both branches send the same request,
     * so whether a rationale should be shown changes nothing.
     */
    public void checkUserLocationPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        Request_User_Location_Code);
            }
            else{
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        Request_User_Location_Code);

            }
        }
    }


    /**
     * Sends this device's Firebase instance ID token to a push endpoint chosen by the "pushlock"
     * key.
     */
    void registerNotifications() {
        final SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String account = settings.getString("University", "zntu");
        SharedPreferences.Editor editor = settings.edit();
        String pushenabled = settings.getString("pushlock", "null");
        // "pushlock" is written only once, from the university key current then, with the string
        // "null" meaning unset; later changes to "University" do not move it, so e.g. a first run
        // with the default keeps "zntu" for good.
        if (pushenabled.equals("null")) {
            editor.putString("pushlock", account);
            // apply() writes to disk in the background but updates in-memory values at once, so
            // the read of "pushlock" in the callback below sees it.
            editor.apply();
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                // Token retrieval runs asynchronously; on failure nothing is sent and nothing is
                // logged.
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new Instance ID token
                final String token = task.getResult().getToken();

                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

                // Read inside the callback, so it uses the value stored when the token arrives.
                String url = "http://push.example/studdy/" + settings.getString("pushlock", "null") + "/news/getToken.php";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    // The server's reply is ignored; only errors are logged.
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("volleyerror", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The token is the only form field sent.
                        HashMap<String, String> postParameters = new HashMap<>();
                        postParameters.put("token", token);
                        return postParameters;
                    }
                };
                queue.add(stringRequest);

            }
        });
    }

    /**
     * Applies dark styling in two independent cases: when the system UI is in night mode, and when
     * the "darkmode" preference is "on"; if both hold, the same styling runs twice. A preference
     * other than "on" leaves the app's default night mode as it was, so it does not switch back to
     * light.
     */
    void darkMode(){

        // Masking keeps only the night bits of uiMode, which also holds the UI type, so those
        // other bits cannot affect the test.
        if ((getApplicationContext().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffEF0000));
            ImageView backgroundimage = findViewById(R.id.background);
            backgroundimage.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));


            // Near-black card colour, red, green and blue each 18, applied to all five cards.
            menu1.setCardBackgroundColor(Color.rgb(18,18,18));
            menu2.setCardBackgroundColor(Color.rgb(18,18,18));
            menu3.setCardBackgroundColor(Color.rgb(18,18,18));
            menu4.setCardBackgroundColor(Color.rgb(18,18,18));
            menu5.setCardBackgroundColor(Color.rgb(18,18,18));

        }
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        if (settings.getString("darkmode", "off").equals("on")){
            // This default applies to the whole app from now on, not only to this screen.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffEF0000));
            ImageView backgroundimage = findViewById(R.id.background);
            backgroundimage.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));

            menu1.setCardBackgroundColor(Color.rgb(18,18,18));
            menu2.setCardBackgroundColor(Color.rgb(18,18,18));
            menu3.setCardBackgroundColor(Color.rgb(18,18,18));
            menu4.setCardBackgroundColor(Color.rgb(18,18,18));
            menu5.setCardBackgroundColor(Color.rgb(18,18,18));
        }

    }
}
