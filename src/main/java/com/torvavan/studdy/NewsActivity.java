/*
 * Downloads the news feed for the university stored in preferences and shows it in a RecyclerView
 * whose rows are built by NewsRecyclerViewAdapter. onCreate styles the bars, applies the dark
 * background, starts the Mobile Ads SDK and then calls getNews. getNews posts a Volley request. On
 * success the JSON is split into five parallel lists, one padding entry is appended, and setupNews
 * hands the lists to a new adapter. A network error instead shows a dialog whose only button
 * closes the activity.
 */
package com.torvavan.studdy;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    RecyclerView newsListView;

    /**
     * Parallel lists: index i in each list holds one field of the same news item, so they must
     * always grow together. They stay null until the first successful response fills them.
     */
    List<String> titleListNews;
    List<String> imageListNews;
    List<String> textListNews;
    List<String> dateListNews;
    List<String> linkListNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        setTitle("Новини");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
        getWindow().setStatusBarColor(Color.rgb(207, 134, 0));

        newsListView = findViewById(R.id.newsListView);
        // darkMode must run after setContentView, because it looks up the background ImageView in
        // the inflated layout.
        darkMode();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        getNews();

    }

    void getNews() {
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);

        // The stored university picks the server folder in the URL; when nothing is stored it
        // falls back to "zntu".
        final String university = settings.getString ("University", "zntu");

        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://app-server.example/" + university + "/news/news.php";

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Turns the characters back into ISO-8859-1 bytes and decodes those bytes as
                // UTF-8. This restores multi-byte text when Volley decoded a UTF-8 body as
                // Latin-1, its default when no charset header is sent. Html.fromHtml then turns
                // HTML entities into plain characters before the JSON is parsed.
                String decodedStr = Html.fromHtml(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();

                Log.i("newsresponse", decodedStr);

                try {
                    JSONObject responseJSONObject = new JSONObject(decodedStr);
                    JSONArray newsJSONArray = responseJSONObject.getJSONArray("news");

                    // Fresh lists are created on each response, so a repeated request never
                    // appends to earlier results.
                    titleListNews = new ArrayList<>();
                    imageListNews = new ArrayList<>();
                    textListNews = new ArrayList<>();
                    dateListNews = new ArrayList<>();
                    linkListNews = new ArrayList<>();


                    // getString throws JSONException if any item lacks one of the five keys. The
                    // whole response is then dropped in the catch below, and no list is shown.
                    for (int i = 0; i < newsJSONArray.length(); i++) {
                        JSONObject jsonObject = newsJSONArray.getJSONObject(i);
                        titleListNews.add(jsonObject.getString("title"));
                        imageListNews.add(jsonObject.getString("image"));
                        textListNews.add(jsonObject.getString("text"));
                        dateListNews.add(jsonObject.getString("date"));
                        linkListNews.add(jsonObject.getString("link"));

                    }

                    //adding an empty element so the adapter has an extra row for the AdView, which follows the first news
                    if (newsJSONArray.length() > 0) {
                        titleListNews.add("");
                        imageListNews.add("");
                        textListNews.add("");
                        dateListNews.add("");
                        linkListNews.add("");
                    }

                    // setupNews runs only after every list is filled, because the adapter reads
                    // them by index as soon as it is attached.
                    setupNews();

                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("volleyerror", error.toString());

                // The dialog cannot be cancelled, so the button is the only way out, and it
                // finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewsActivity.this);
                builder.setTitle("Помилка")
                        .setMessage("Перевірте Ваше інтернет-з'єднання")
                        .setCancelable(false)
                        .setNegativeButton("ОК",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        NewsActivity.this.finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The POST carries no form fields, so only the university segment of the URL
                // changes what the server returns.
                return new HashMap<>();
            }
        };

        queue.add(stringRequest);
    }

    void setupNews() {
        // The adapter stores these same list objects, so it relies on them keeping equal lengths.
        NewsRecyclerViewAdapter recyclerViewAdapter = new NewsRecyclerViewAdapter(this, titleListNews, imageListNews, textListNews, dateListNews, linkListNews);
        newsListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        newsListView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Two independent checks: the system night-mode bit and the app's own "darkmode" preference.
     * Each one swaps in the dark background image, so either is enough.
     */
    void darkMode() {
        //first, we check if phone is set in dark mode
        switch (getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
                ImageView backgroundImage = findViewById(R.id.background);
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
                break;
        }

        //use the dark background when dark mode is switched on in settings
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkModeStatus = settings.getString("darkmode", "off");
        if (darkModeStatus.equals("on")) {
            // The default night mode applies to every AppCompat activity in the app, not only this
            // one.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
            ImageView backgroundImage = findViewById(R.id.background);
            backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
        }
    }
}
