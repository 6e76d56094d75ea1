/*
 * Looks up typed text as an exact key in a map downloaded for the stored university. onCreate
 * applies dark styling and queues a Volley request. On success the response's "aud" object goes
 * into the aud field, and only then is the editor listener attached to searchField and the soft
 * keyboard shown. The done action looks up the field's text in aud and shows the value or a
 * not-found message. A failed request shows a dialog whose button closes the activity.
 */
package com.torvavan.studdy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    EditText searchField;
    /**
     * Starts as an empty object, so lookups never hit null; if parsing fails it stays empty and
     * every search shows the not-found text.
     */
    JSONObject aud = new JSONObject();
    TextView infoTextView;
    View infoView;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume configures and reloads the embedded page, then sets it GONE, so it loads but
        // takes no space in the layout.
        WebView presentationWebView = this.findViewById(R.id.ad8);
        presentationWebView.setWebViewClient(new WebViewClient());
        presentationWebView.getSettings().setJavaScriptEnabled(true);
        presentationWebView.getSettings().setUseWideViewPort(true);
        presentationWebView.getSettings().setLoadWithOverviewMode(true);
        presentationWebView.loadUrl("http://promo-host.example/studdyandroidpresentation/searchview.html");
        presentationWebView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("Пошук аудиторії");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff0e6efd));
        getWindow().setStatusBarColor(Color.rgb(0x0A, 0x56, 0xC7));

        SharedPreferences sharedPref = getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        // Falls back to "zntu" when no university is stored; the value becomes a path segment of
        // the request URL.
        String university = sharedPref.getString("University", "zntu");

        infoTextView = findViewById(R.id.infoTextView);
        infoView = findViewById(R.id.infoView);
        searchField = findViewById(R.id.searchField);
        // darkMode recolours searchField, infoTextView and infoView, so it must run after they are
        // looked up.
        darkMode();
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://api-host.example/"+university+"/search/search.php";
        // Volley delivers both listeners on the main thread, so they can set views and listeners
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body arrives as Latin-1; re-decode it as UTF-8 and unescape HTML entities
                        String htmlDecoded = Html.fromHtml(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();

                        try {
                            JSONObject json = new JSONObject(htmlDecoded);
                            // Throws if "aud" is missing or not an object, and aud keeps its
                            // earlier value.
                            aud = json.getJSONObject("aud");
                        } catch (JSONException e) {
                            Log.i("JSONError", e.getLocalizedMessage());
                        }

                        // The listener is attached only after a reply arrives, even one that
                        // failed to parse, so searching is impossible until then.
                        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Only the done action triggers a lookup; other editor actions
                                // pass through untouched.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    try {
                                        // The match is exact, with no trimming, so "101 " does not
                                        // find a "101" key; a missing key throws and lands in the
                                        // catch.
                                        infoTextView.setText(aud.getString(v.getText().toString()));
                                    } catch (JSONException e) {
                                        infoTextView.setText("Не знайдено");
                                    }
                                }
                                // Returning false leaves the action unconsumed, so the editor's
                                // default handling for it still runs.
                                return false;
                            }
                        });

                        // The keyboard request is posted to run 50 ms later on the field's queue
                        // instead of being made inline.
                        searchField.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(searchField, 0);
                            }
                        },50);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("volleyerror", error.toString());

                        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                        builder.setTitle("Помилка")
                                .setMessage("Перевірте Ваше інтернет-з'єднання")
                                .setCancelable(false)
                                .setNegativeButton("ОК",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SearchActivity.this.finish();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The POST carries no parameters; the university is chosen only by the URL path.
                return new HashMap<>();
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Applies dark styling when either the system night mode is on or the stored "darkmode"
     * preference is "on". Both branches make the same view changes, and the preference branch also
     * sets AppCompat's default night mode to YES for the whole process.
     */
    void darkMode() {
        // Masking uiMode keeps only the night bits, so the comparison ignores the other mode
        // flags.
        int nightModeFlags =
                getApplicationContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff0e6efd));
            ImageView backgroundImageView = this.findViewById(R.id.background);
            backgroundImageView.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            searchField.setBackgroundColor(Color.BLACK);
            searchField.setTextColor(Color.WHITE);
            infoTextView.setTextColor(Color.WHITE);
            infoView.setBackgroundColor(Color.BLACK);
        }

        SharedPreferences sharedPref = getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        String darkMode = sharedPref.getString("darkmode", "off");
        if (darkMode.equals("on")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff0e6efd));
            ImageView backgroundImageView = this.findViewById(R.id.background);
            backgroundImageView.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            searchField.setBackgroundColor(Color.BLACK);
            searchField.setTextColor(Color.WHITE);
            infoTextView.setTextColor(Color.WHITE);
            infoView.setBackgroundColor(Color.BLACK);
        }
    }
}
