/*
 * Shows the bell schedule for the stored university and highlights the lesson in progress.
 * onCreate looks up the views, applies dark styling and queues a Volley request. The response's
 * "rings" array becomes one text listing, and its "lesson" entries are also split into five
 * parallel lists of title and start/end hour and minute. lessonTimeSetter matches the current
 * clock time against those lists and fills the info panel and a progress bar measured in minutes.
 * A Timer re-runs it every minute until onDestroy cancels the timer, and a failed request shows a
 * dialog that closes the activity.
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
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingActivity extends AppCompatActivity {

    TextView ringsTextView;
    View separatorView, infoView;
    /**
     * lessonTitles and the four lists below are parallel: index i in each describes the same
     * lesson, and all five are rebuilt together on a non-empty response.
     */
    List<String> lessonTitles;
    List<Integer> startHours, startMinutes, endHours, endMinutes;
    TextView lessonTextView, startTextView, endTextView;
    ProgressBar lessonProgressBar;
    /**
     * Created in onCreate before the request is queued; the response handler schedules
     * lessonTimeSetter on it and onDestroy cancels it.
     */
    Timer timer;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume configures and reloads the embedded page, then sets it GONE, so it loads but
        // takes no space in the layout.
        WebView presentationWebView = this.findViewById(R.id.ad7);
        presentationWebView.setWebViewClient(new WebViewClient());
        presentationWebView.getSettings().setJavaScriptEnabled(true);
        presentationWebView.getSettings().setUseWideViewPort(true);
        presentationWebView.getSettings().setLoadWithOverviewMode(true);
        presentationWebView.loadUrl("http://promo-host.example/studdyandroidpresentation/ringview.html");
        presentationWebView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        setTitle("Розклад дзвінків");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
        getWindow().setStatusBarColor(Color.rgb(0xCF, 0x86, 0x00));

        ringsTextView = findViewById(R.id.ringsTextView);
        separatorView = findViewById(R.id.separatorView);
        infoView = findViewById(R.id.infoView);
        lessonTextView = findViewById(R.id.lessonTextView);
        startTextView = findViewById(R.id.startTextView);
        endTextView = findViewById(R.id.endTextView);
        lessonProgressBar = findViewById(R.id.lessonProgressBar);
        // darkMode recolours ringsTextView, infoView and the lesson labels, so it must run after
        // they are looked up.
        darkMode();
        timer = new Timer();

        SharedPreferences sharedPref = getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        // Falls back to "zntu" when no university is stored; the value becomes a path segment of
        // the request URL.
        String university = sharedPref.getString("University", "zntu");

        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://api-host.example/"+university+"/rings/rings.php";
        // Volley delivers both listeners on the main thread, so they can set views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body arrives as Latin-1; re-decode it as UTF-8 and unescape HTML entities
                        String htmlDecoded = Html.fromHtml(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();

                        try {
                            JSONObject json = new JSONObject(htmlDecoded);
                            JSONArray array = json.getJSONArray("rings");
                            // An empty array leaves the listing and the lists untouched, and
                            // lessonTimeSetter is never called.
                            if (array.length() > 0) {
                                String ringsS = "";
                                // Fresh lists are made before the loop, so lessonTimeSetter, which
                                // runs inside it, always sees five lists of equal length.
                                lessonTitles = new ArrayList<>();
                                startHours = new ArrayList<>();
                                startMinutes = new ArrayList<>();
                                endHours = new ArrayList<>();
                                endMinutes = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    // Non-lesson entries appear only as a break line and add
                                    // nothing to the lists, so list indexes count lessons only.
                                    if (array.getJSONObject(i).getString("type").equals("lesson")) {
                                        lessonTitles.add(array.getJSONObject(i).getString("text"));
                                        // Hours and minutes arrive as JSON strings and are parsed
                                        // to ints for the minute arithmetic in lessonTimeSetter.
                                        startHours.add(Integer.parseInt(array.getJSONObject(i).getString("start_hour")));
                                        startMinutes.add(Integer.parseInt(array.getJSONObject(i).getString("start_minute")));
                                        endHours.add(Integer.parseInt(array.getJSONObject(i).getString("end_hour")));
                                        endMinutes.add(Integer.parseInt(array.getJSONObject(i).getString("end_minute")));
                                        // The listing uses the raw strings, so values print
                                        // unpadded as sent; for example start_minute "0" after
                                        // start_hour "8" prints "8:0". Zero padding happens only
                                        // in lessonTimeSetter.
                                        ringsS += array.getJSONObject(i).getString("text") + ": " + array.getJSONObject(i).getString("start_hour") + ":" + array.getJSONObject(i).getString("start_minute") + " - " + array.getJSONObject(i).getString("end_hour") + ":" + array.getJSONObject(i).getString("end_minute") + "\n\n";
                                        // Called right after each lesson is added, so the panel
                                        // updates as soon as the matching lesson has been parsed.
                                        lessonTimeSetter();
                                        // First run after 60000 ms, then every 60000 ms, on the
                                        // Timer's thread; lessonTimeSetter moves its view work to
                                        // the UI thread itself.
                                        timer.scheduleAtFixedRate(new TimerTask() {
                                            @Override
                                            public void run() {
                                                lessonTimeSetter();
                                            }
                                        }, 60000, 60000);
                                    } else {
                                        // Break entries add only a cup line and a blank line to
                                        // the listing.
                                        ringsS += "☕️\n\n";
                                    }
                                }
                                ringsTextView.setText(ringsS);
                            }
                        } catch (JSONException e) {
                            // A parse error ends the loop early, and setText is skipped, so the
                            // partly built listing is never shown.
                            Log.i("JSONError", e.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("volleyerror", error.toString());

                        AlertDialog.Builder builder = new AlertDialog.Builder(RingActivity.this);
                        builder.setTitle("Помилка")
                                .setMessage("Перевірте Ваше інтернет-з'єднання")
                                .setCancelable(false)
                                .setNegativeButton("ОК",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                RingActivity.this.finish();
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
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the per-minute updates so they no longer post view work for a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Turns the current local time into minutes since midnight and checks it against each lesson's
     * start-to-end range in the same unit. On a match it shows the info views, pads one-digit
     * hours and minutes with a zero, sets the bar's max to the lesson length and its progress to
     * the minutes elapsed. For example, a lesson 08:30–09:50 at 09:00 gives max 80 and progress
     * 30. With no match the views keep their previous state.
     */
    void lessonTimeSetter() {
        Calendar calendar = Calendar.getInstance();
        Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
        Integer minute = calendar.get(Calendar.MINUTE);
        // For example, 13:45 becomes 13 * 60 + 45 = 825.
        Integer currentTimeFlow = hour * 60 + minute;

        // Wrapping the view work in runOnUiThread lets the Timer thread call this method.
        RingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If ranges overlap, each match overwrites the views, so the last matching lesson
                // is the one left on screen.
                for (int i = 0; i < lessonTitles.size(); i++) {
                    // Start is inclusive and end exclusive, so at exactly the end minute the
                    // lesson no longer matches.
                    if (currentTimeFlow >= (startHours.get(i) * 60 + startMinutes.get(i)) && currentTimeFlow < endHours.get(i) * 60 + endMinutes.get(i)) {
                        separatorView.setVisibility(View.VISIBLE);
                        infoView.setVisibility(View.VISIBLE);
                        lessonProgressBar.setVisibility(View.VISIBLE);
                        lessonTextView.setVisibility(View.VISIBLE);
                        startTextView.setVisibility(View.VISIBLE);
                        endTextView.setVisibility(View.VISIBLE);
                        String startHourS = String.valueOf(startHours.get(i));
                        String startMinuteS = String.valueOf(startMinutes.get(i));
                        // A value of 5 becomes "05"; 10 and above are left as they are.
                        if (startHours.get(i) < 10) {
                            startHourS = "0" + startHourS;
                        }
                        if (startMinutes.get(i) < 10) {
                            startMinuteS = "0" + startMinuteS;
                        }
                        String endHourS = String.valueOf(endHours.get(i));
                        String endMinuteS = String.valueOf(endMinutes.get(i));
                        if (endHours.get(i) < 10) {
                            endHourS = "0" + endHourS;
                        }
                        if (endMinutes.get(i) < 10) {
                            endMinuteS = "0" + endMinuteS;
                        }
                        // Max is the lesson length in minutes, so progress below is the number of
                        // minutes elapsed since the start.
                        lessonProgressBar.setMax(endHours.get(i) * 60 + endMinutes.get(i) - (startHours.get(i) * 60 + startMinutes.get(i)));
                        lessonTextView.setText(lessonTitles.get(i));
                        startTextView.setText(startHourS + " : " + startMinuteS);
                        endTextView.setText(endHourS + " : " + endMinuteS);
                        lessonProgressBar.setProgress(currentTimeFlow - (startHours.get(i) * 60 + startMinutes.get(i)));
                    }
                }
            }
        });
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
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
            ImageView backgroundImageView = this.findViewById(R.id.background);
            backgroundImageView.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            ringsTextView.setTextColor(Color.WHITE);
            infoView.setBackgroundColor(Color.BLACK);
            lessonTextView.setTextColor(Color.WHITE);
            startTextView.setTextColor(Color.WHITE);
            endTextView.setTextColor(Color.WHITE);
        }

        SharedPreferences sharedPref = getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        String darkMode = sharedPref.getString("darkmode", "off");
        if (darkMode.equals("on")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
            ImageView backgroundImageView = this.findViewById(R.id.background);
            backgroundImageView.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            ringsTextView.setTextColor(Color.WHITE);
            infoView.setBackgroundColor(Color.BLACK);
            lessonTextView.setTextColor(Color.WHITE);
            startTextView.setTextColor(Color.WHITE);
            endTextView.setTextColor(Color.WHITE);
        }
    }
}
