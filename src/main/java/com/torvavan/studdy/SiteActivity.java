/*
 * Loads a university's distance-learning page into an embedded web view. onCreate colours the bars
 * and configures the WebView. It then posts to a per-university endpoint built from the
 * "University" key saved in "StuddyPreferences". The JSON reply supplies the screen title and the
 * page address, which the web view then loads. A network failure shows a non-cancelable dialog
 * that closes only this screen.
 */
package com.torvavan.studdy;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class SiteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);

        setTitle("Дистанційне навчання");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff0E6EFD));
        getWindow().setStatusBarColor(Color.rgb(10, 86, 199));

        final WebView moodleWebView = findViewById(R.id.moodleWebView);

        // A plain WebViewClient keeps navigation inside this view instead of handing links to an
        // external browser.
        moodleWebView.setWebViewClient(new WebViewClient());
        moodleWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lay pages out at their intended width, then zoom out so
        // the full width fits the screen.
        moodleWebView.getSettings().setUseWideViewPort(true);
        moodleWebView.getSettings().setLoadWithOverviewMode(true);

        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        // With no saved choice, "zntu" is used as the key, so the request still targets a concrete
        // path.
        String universityKey = settings.getString("University", "zntu");

        RequestQueue queue = Volley.newRequestQueue(this);

        // The stored key becomes the path segment directly before "/site/site.php", so each
        // university gets its own endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api-host.example/" + universityKey + "/site/site.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Volley decodes the body as ISO-8859-1; re-read the bytes as UTF-8
                String utf8String = new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                utf8String = Html.fromHtml(utf8String).toString();
                try {
                    JSONObject object = new JSONObject(utf8String);

                    // The title is applied before "link" is read, so a reply missing only "link"
                    // changes the title but leaves the web view blank; either failure is only
                    // logged.
                    setTitle(object.getString("title"));

                    moodleWebView.loadUrl(object.getString("link"));

                } catch (JSONException e) {
                    Log.i("JSONError", e.getLocalizedMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("volleyerror", error.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteActivity.this);
                builder.setTitle("Помилка")
                        .setMessage("Перевірте Ваше інтернет-з'єднання")
                        .setCancelable(false)
                        .setNegativeButton("ОК",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Unlike the setup screen, only this activity closes, and
                                        // the user returns to the previous screen in the back
                                        // stack.
                                        SiteActivity.this.finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }


        }) {

            @Override
            protected Map<String, String> getParams() {
                // No form fields are sent with the POST.
                return new HashMap<>();
            }
        };


        queue.add(stringRequest);
    }
}
