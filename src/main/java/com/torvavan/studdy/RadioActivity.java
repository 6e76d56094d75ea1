/*
 * Plays one audio stream whose title, author and stream address come from a per-university
 * endpoint chosen by the stored "University" preference. onCreate looks up the views, applies dark
 * styling, stores a number read from a text resource, then queues a Volley request. Its success
 * listener fills the labels and link and hands link to the shared MediaPlayer. Only when
 * preparation finishes does it enable the play/pause button and start a once-per-second Timer that
 * mirrors playback into the progress bar. onBackPressed stops the player, onDestroy cancels the
 * timer and releases the player, and a failed request shows a dialog whose button finishes the
 * activity.
 */
package com.torvavan.studdy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioActivity extends AppCompatActivity {

    TextView titleTextView, authorTextView;
    ImageButton playButton;
    /**
     * Boxed flag holding whether the player was last started (true) or paused (false). Only the
     * play button listener toggles it, and it starts at false, so the first tap starts playback.
     */
    Boolean playing = false;
    /**
     * Stream address taken from the response's "link" field; it stays null if the JSON parse fails
     * before that field is read.
     */
    String link;
    MediaPlayer player;
    ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Stops playback before finishing; the player is released later, in onDestroy.
        player.stop();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer before release() stops the progress task from querying a released
        // player.
        timer.cancel();
        player.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume configures and reloads the embedded page, then sets it GONE, so it loads but
        // takes no space in the layout.
        WebView presentationWebView = findViewById(R.id.ad9);
        presentationWebView.setWebViewClient(new WebViewClient());
        presentationWebView.getSettings().setJavaScriptEnabled(true);
        presentationWebView.getSettings().setUseWideViewPort(true);
        presentationWebView.getSettings().setLoadWithOverviewMode(true);
        presentationWebView.loadUrl("http://promo-host.example/studdyandroidpresentation/radioview.html");
        presentationWebView.setVisibility(View.GONE);
    }

    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        setTitle("Радіо");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff9400ff));
        getWindow().setStatusBarColor(Color.rgb(0x7B, 0x00, 0xD4));

        titleTextView = findViewById(R.id.titleTextView);
        authorTextView = findViewById(R.id.authorTextView);
        playButton = findViewById(R.id.playButton);
        progressBar = findViewById(R.id.progressBar);
        // darkMode recolours titleTextView and authorTextView, so it must run after they are
        // looked up.
        darkMode();
        // player and timer must exist before the request is queued, because the response callback
        // uses both.
        player = new MediaPlayer();
        timer = new Timer();
        // Runs a blocking read on this thread before the radio request is even built; see
        // updateLatestRadio.
        updateLatestRadio();

        SharedPreferences sharedPref = getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        // Falls back to "zntu" when no university is stored; the value becomes a path segment of
        // the request URL.
        String university = sharedPref.getString("University", "zntu");

        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://api-host.example/"+university+"/radio/radio.php";
        // Volley delivers both listeners on the main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body arrives as Latin-1; re-decode it as UTF-8 and unescape HTML entities
                        String htmlDecoded = Html.fromHtml(new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).toString();

                        // A missing key throws at that getString and skips the rest of the block.
                        // For example, if "author" is absent the title is shown, but link keeps
                        // its earlier value.
                        try {
                            JSONObject json = new JSONObject(htmlDecoded);
                            titleTextView.setText(json.getString("title"));
                            authorTextView.setText(json.getString("author"));
                            link = json.getString("link");
                        } catch (JSONException e) {
                            Log.i("JSONError", e.getLocalizedMessage());
                        }

                        try {
                            // Any exception in this setup, including a null or unusable link, is
                            // caught below and only logged, and the play button then never gets a
                            // listener.
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(link);
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The listener is attached only after preparation, so taps
                                    // before the stream is ready do nothing.
                                    playButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (playing.equals(true)) {
                                                player.pause();
                                                playButton.setBackgroundResource(R.drawable.play);
                                                playing = false;
                                            } else {
                                                player.start();
                                                playButton.setBackgroundResource(R.drawable.pause);
                                                playing = true;
                                            }
                                        }
                                    });

                                    // First run 1000 ms after preparation, then every 1000 ms, on
                                    // the Timer's own thread.
                                    timer.scheduleAtFixedRate(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Max and progress both come from the player in
                                            // milliseconds and are re-read on every tick.
                                            progressBar.setMax(player.getDuration());
                                            progressBar.setProgress(player.getCurrentPosition());
                                            Log.i("tick", String.valueOf(player.getCurrentPosition()));
                                            // When the position reaches the reported duration,
                                            // playback stops and the screen closes. For example,
                                            // duration 180000 with position 180000 ends it on that
                                            // tick.
                                            if (progressBar.getProgress() >= player.getDuration()) {
                                                player.stop();
                                                RadioActivity.this.finish();
                                            }
                                        }
                                    }, 1000, 1000);
                                }
                            });
                            // Preparation runs in the background; the onPrepared listener above
                            // fires once the stream is ready.
                            player.prepareAsync();
                        } catch (Exception e) {
                            Log.i("radio", e.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("volleyerror", error.toString());

                        // Back and outside touches cannot dismiss the dialog, so its one button,
                        // which finishes the activity, is the only way out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RadioActivity.this);
                        builder.setTitle("Помилка")
                                .setMessage("Перевірте Ваше інтернет-з'єднання")
                                .setCancelable(false)
                                .setNegativeButton("ОК",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                RadioActivity.this.finish();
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
     * Reads the text resource line by line, parses each line as an int and stores it under
     * "latestRadio". With several lines the last one wins, because each put overwrites the
     * previous one. The thread policy is first set to permitAll so the blocking read is allowed on
     * the calling thread, which is the main thread when called from onCreate. An IOException is
     * logged and leaves the stored value unchanged.
     */
    void updateLatestRadio() {
        SharedPreferences sharedPref = this.getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            URL siteUrl = new URL("http://promo-host.example/znturadio/latestRadio.txt");
            // try-with-resources closes the reader, and with it the URL stream, even when a line
            // fails to parse.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(siteUrl.openStream()))) {
                String str;
                while ((str = in.readLine()) != null)
                {
                    editor.putInt("latestRadio", Integer.parseInt(str));
                    editor.apply();
                }
            }
        } catch (IOException e) {
            Log.i("latestRadio", e.toString());
        }
    }

    /**
     * Applies dark styling when either the system night mode is on or the stored "darkmode"
     * preference is "on". The two branches make the same view changes, so when both hold they are
     * simply applied twice. The preference branch also sets AppCompat's default night mode to YES
     * for the whole process.
     */
    void darkMode() {
        // Masking uiMode keeps only the night bits, so the comparison ignores the other mode
        // flags.
        int nightModeFlags =
                getApplicationContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff9400ff));
            ImageView backgroundImageView = this.findViewById(R.id.background);
            backgroundImageView.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            titleTextView.setTextColor(Color.WHITE);
            authorTextView.setTextColor(Color.WHITE);
        }

        SharedPreferences sharedPref = getSharedPreferences("StuddyPreferences", Context.MODE_PRIVATE);
        String darkMode = sharedPref.getString("darkmode", "off");
        if (darkMode.equals("on")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff9400ff));
            ImageView backgroundImageView = this.findViewById(R.id.background);
            backgroundImageView.setImageDrawable(getResources().getDrawable(R.drawable.backgrounddark));
            titleTextView.setTextColor(Color.WHITE);
            authorTextView.setTextColor(Color.WHITE);
        }
    }
}
