/*
 * Shows a two-week school timetable editor and keeps its text in shared preferences. onCreate
 * binds the views, styles them, loads the eight fields for week 1 and day 1, and then installs the
 * handlers. The two week buttons and the day spinner each write the visible fields under the old
 * week and day, update that state, and reload the fields from the new keys. Each field also saves
 * itself on the keyboard's Done action, and a touch on any field saves all eight, so typed text is
 * stored without a switch. onResume sets up a web view, loads a page into it and hides it.
 */
package com.torvavan.studdy;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;

/**
 * Timetable editor with eight lesson fields per weekday. They are stored in the
 * "StuddyPreferences" file under keys made of "lesson", the field number, a week letter and the
 * day. The letter is "c" while week is 1 and "z" while week is 2, so "lesson3z5" holds field 3
 * when week is 2 on day 5. Every handler saves under the current week and day before either of them changes.
 */
public class LessonsActivity extends AppCompatActivity {
    /**
     * week is only ever set to 1 or 2 and picks the key letter. day runs from 1 to 6. Both are
     * Integer, and week == 1 unboxes against an int literal. Comparing two Integer fields with ==
     * would compare object identity instead.
     */
    Integer week, day;
    /**
     * The same eight fields serve every week and day. A handler reloads their text from storage
     * whenever week or day changes, so text that hasn't been saved first is overwritten by the
     * reload.
     */
    EditText lesson1, lesson2, lesson3, lesson4, lesson5, lesson6, lesson7, lesson8;
    /**
     * Outer container whose background onCreate sets to white and darkMode may turn black.
     */
    ScrollView scrollView;
    /**
     * Day picker. Its selected position, plus one, becomes day.
     */
    Spinner spinner3;

    /**
     * Runs on each return to the foreground, not once per creation, so the web view is set up and
     * its page requested again every time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WebView myWebView3 = findViewById(R.id.ad3);
        // A plain WebViewClient keeps link navigation inside this view instead of handing the
        // address to an outside browser app.
        myWebView3.setWebViewClient(new WebViewClient());
        WebSettings webSettings3 = myWebView3.getSettings();
        webSettings3.setJavaScriptEnabled(true);
        // With wide viewport and overview mode, the page is laid out at the width it declares and
        // then zoomed out to fit the view's width.
        webSettings3.setUseWideViewPort(true);
        webSettings3.setLoadWithOverviewMode(true);
        myWebView3.loadUrl("http://studdy.example/studdyandroidpresentation/lessonsview.html");
        // GONE, unlike INVISIBLE, also takes the view out of layout, so it leaves no empty gap
        // while hidden, though the load started above still runs.
        myWebView3.setVisibility(View.GONE);
    }


    /**
     * The order of steps matters. The layout must be set before any findViewById, the views must
     * be bound before darkMode recolors them, and week and day must be set before the first load
     * reads keys built from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById searches this layout, so every lookup below depends on it being set first.
        setContentView(R.layout.activity_lessons);
        setTitle("Мої заняття");
        // Starts on week = 1 ("c" keys) and day 1, matching the highlighted chislitel button and the
        // spinner's first entry.
        week = 1;
        day = 1;
        scrollView = findViewById(R.id.scrollView2);
        final Button chislitel = findViewById(R.id.chislitel);
        final Button znamenatel = findViewById(R.id.znamenatel);
        spinner3 = findViewById(R.id.spinner3);
        lesson1 = findViewById(R.id.lesson1);
        lesson2 = findViewById(R.id.lesson2);
        lesson3 = findViewById(R.id.lesson3);
        lesson4 = findViewById(R.id.lesson4);
        lesson5 = findViewById(R.id.lesson5);
        lesson6 = findViewById(R.id.lesson6);
        lesson7 = findViewById(R.id.lesson7);
        lesson8 = findViewById(R.id.lesson8);
        // White is the light default. darkMode, called next, may replace it with black, so the
        // order of these two lines decides which color wins.
        scrollView.setBackgroundColor(Color.WHITE);
        // darkMode dereferences scrollView, spinner3 and all eight lesson fields, so it can only
        // run after every findViewById call above.
        darkMode();
        // The darker color marks the selected week button. chislitel starts highlighted because week
        // starts at 1.
        chislitel.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));


        // The order of these entries is the day numbering, because the spinner handler sets day to
        // position + 1. Reordering them would show stored timetables under other weekday names.
        ArrayList<String> values = new ArrayList<String>();
        values.add("Понеділок");
        values.add("Вівторок");
        values.add("Середа");
        values.add("Четвер");
        values.add("П'ятниця");
        values.add("Субота");
        // No separate dropdown resource is set, so this one item layout is used both for the
        // closed spinner and for its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, values);
        spinner3.setAdapter(adapter);
        // The same file name is opened everywhere in this class. The darkmode key read in darkMode
        // lives in it alongside the lesson keys.
        SharedPreferences sp3 = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        // The letter is fixed to "c" here because week was just set to 1, so with day 1 the keys
        // are "lesson1c1" through "lesson8c1". A key that was never saved yields the empty string,
        // so a fresh install shows eight blank fields.
        lesson1.setText(sp3.getString("lesson1c" + day, ""));
        lesson2.setText(sp3.getString("lesson2c" + day, ""));
        lesson3.setText(sp3.getString("lesson3c" + day, ""));
        lesson4.setText(sp3.getString("lesson4c" + day, ""));
        lesson5.setText(sp3.getString("lesson5c" + day, ""));
        lesson6.setText(sp3.getString("lesson6c" + day, ""));
        lesson7.setText(sp3.getString("lesson7c" + day, ""));
        lesson8.setText(sp3.getString("lesson8c" + day, ""));


        // Switches the screen to week 1. Clicking it while week is already 1 saves the fields and
        // reads the same keys back, so the net effect is a save with the text unchanged.
        chislitel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    SharedPreferences sp3 = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    // One editor collects all eight puts, so a single apply commits them together.
                    SharedPreferences.Editor ed3 = sp3.edit();
                    // Saves the fields under the week the screen was showing before the switch.
                    // This must run before week changes below, or the text would be written under the
                    // other week's keys.
                    if(week == 1){
                        ed3.putString("lesson1c" + day, lesson1.getText().toString());
                        ed3.putString("lesson2c" + day, lesson2.getText().toString());
                        ed3.putString("lesson3c" + day, lesson3.getText().toString());
                        ed3.putString("lesson4c" + day, lesson4.getText().toString());
                        ed3.putString("lesson5c" + day, lesson5.getText().toString());
                        ed3.putString("lesson6c" + day, lesson6.getText().toString());
                        ed3.putString("lesson7c" + day, lesson7.getText().toString());
                        ed3.putString("lesson8c" + day, lesson8.getText().toString());
                    }
                    // A value of week other than 1 or 2 would skip both blocks and save nothing,
                    // while the fields are still reloaded below.
                    if(week == 2){
                        ed3.putString("lesson1z" + day, lesson1.getText().toString());
                        ed3.putString("lesson2z" + day, lesson2.getText().toString());
                        ed3.putString("lesson3z" + day, lesson3.getText().toString());
                        ed3.putString("lesson4z" + day, lesson4.getText().toString());
                        ed3.putString("lesson5z" + day, lesson5.getText().toString());
                        ed3.putString("lesson6z" + day, lesson6.getText().toString());
                        ed3.putString("lesson7z" + day, lesson7.getText().toString());
                        ed3.putString("lesson8z" + day, lesson8.getText().toString());
                    }
                    // apply updates the in-memory values at once and writes to disk in the
                    // background, so the reads below already see the values just put. When week
                    // was already 1, they read back exactly the text just saved.
                    ed3.apply();
                    // The two colors always mirror week: the darker color on the button for the week
                    // being shown.
                    chislitel.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    znamenatel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    // week changes only after the save blocks have run. Example: on week 2, day 3,
                    // a click writes the fields to lesson1z3 through lesson8z3, sets week to 1 and
                    // then loads lesson1c3 through lesson8c3.
                    week = 1;
                    lesson1.setText(sp3.getString("lesson1c" + day, ""));
                    lesson2.setText(sp3.getString("lesson2c" + day, ""));
                    lesson3.setText(sp3.getString("lesson3c" + day, ""));
                    lesson4.setText(sp3.getString("lesson4c" + day, ""));
                    lesson5.setText(sp3.getString("lesson5c" + day, ""));
                    lesson6.setText(sp3.getString("lesson6c" + day, ""));
                    lesson7.setText(sp3.getString("lesson7c" + day, ""));
                    lesson8.setText(sp3.getString("lesson8c" + day, ""));
                }
        });
        // Switches the screen to week 2. It mirrors the chislitel handler with the letters
        // swapped, and clicking it while week is already 2 amounts to a save.
        znamenatel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    SharedPreferences sp3 = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sp3.edit();
                    // Same save-before-switch order as in the chislitel handler, so the old week's
                    // text is stored before week becomes 2.
                    if(week == 1){
                        ed3.putString("lesson1c" + day, lesson1.getText().toString());
                        ed3.putString("lesson2c" + day, lesson2.getText().toString());
                        ed3.putString("lesson3c" + day, lesson3.getText().toString());
                        ed3.putString("lesson4c" + day, lesson4.getText().toString());
                        ed3.putString("lesson5c" + day, lesson5.getText().toString());
                        ed3.putString("lesson6c" + day, lesson6.getText().toString());
                        ed3.putString("lesson7c" + day, lesson7.getText().toString());
                        ed3.putString("lesson8c" + day, lesson8.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson1z" + day, lesson1.getText().toString());
                        ed3.putString("lesson2z" + day, lesson2.getText().toString());
                        ed3.putString("lesson3z" + day, lesson3.getText().toString());
                        ed3.putString("lesson4z" + day, lesson4.getText().toString());
                        ed3.putString("lesson5z" + day, lesson5.getText().toString());
                        ed3.putString("lesson6z" + day, lesson6.getText().toString());
                        ed3.putString("lesson7z" + day, lesson7.getText().toString());
                        ed3.putString("lesson8z" + day, lesson8.getText().toString());
                    }
                    ed3.apply();
                    // The darker color moves to this button, and chislitel goes back to the plain
                    // primary color.
                    znamenatel.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    chislitel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    // Example: on week 1, day 5, the click has saved lesson1c5 through lesson8c5,
                    // and after this line the fields load from lesson1z5 through lesson8z5.
                    week = 2;
                    lesson1.setText(sp3.getString("lesson1z" + day, ""));
                    lesson2.setText(sp3.getString("lesson2z" + day, ""));
                    lesson3.setText(sp3.getString("lesson3z" + day, ""));
                    lesson4.setText(sp3.getString("lesson4z" + day, ""));
                    lesson5.setText(sp3.getString("lesson5z" + day, ""));
                    lesson6.setText(sp3.getString("lesson6z" + day, ""));
                    lesson7.setText(sp3.getString("lesson7z" + day, ""));
                    lesson8.setText(sp3.getString("lesson8z" + day, ""));
                }
        });
        // Changes the day while keeping the week. If the spinner reports position 0 while day is
        // already 1, as for its first selection, the handler saves day 1 and reloads the same
        // keys, so the text stays as it was.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                // The save uses the old day because day is only reassigned after apply. Moving
                // that assignment above these blocks would write the old day's text into the new
                // day's keys.
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                // Spinner positions start at 0, so the first entry gives day 1 and the last gives
                // day 6. Example: on week 2, day 2, choosing position 3 saves lesson1z2 through
                // lesson8z2, sets day to 4 and loads lesson1z4 through lesson8z4.
                day = position + 1;
                // week isn't changed in this handler, so for a week of 1 or 2 exactly one of these
                // two load blocks runs.
                if(week == 1) {
                    lesson1.setText(sharedPreferences.getString("lesson1c" + day, ""));
                    lesson2.setText(sharedPreferences.getString("lesson2c" + day, ""));
                    lesson3.setText(sharedPreferences.getString("lesson3c" + day, ""));
                    lesson4.setText(sharedPreferences.getString("lesson4c" + day, ""));
                    lesson5.setText(sharedPreferences.getString("lesson5c" + day, ""));
                    lesson6.setText(sharedPreferences.getString("lesson6c" + day, ""));
                    lesson7.setText(sharedPreferences.getString("lesson7c" + day, ""));
                    lesson8.setText(sharedPreferences.getString("lesson8c" + day, ""));

                }
                if(week == 2){
                    lesson1.setText(sharedPreferences.getString("lesson1z" + day, ""));
                    lesson2.setText(sharedPreferences.getString("lesson2z" + day, ""));
                    lesson3.setText(sharedPreferences.getString("lesson3z" + day, ""));
                    lesson4.setText(sharedPreferences.getString("lesson4z" + day, ""));
                    lesson5.setText(sharedPreferences.getString("lesson5z" + day, ""));
                    lesson6.setText(sharedPreferences.getString("lesson6z" + day, ""));
                    lesson7.setText(sharedPreferences.getString("lesson7z" + day, ""));
                    lesson8.setText(sharedPreferences.getString("lesson8z" + day, ""));
                }
            }

            // Nothing to do. day keeps its value and no fields are saved.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        lesson1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves, and only this one field under the current week and day.
                // Other actions, such as Next, save nothing here. Returning false leaves the event
                // unconsumed, so the default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    // Only lesson1's key is written. The other seven keys keep their stored
                    // values, even if their fields hold newer text.
                    if(week == 1){
                        ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 2. For example, on week 2, day 4 it writes lesson2z4.
        lesson2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 3. On week 1, day 6 it writes lesson3c6.
        lesson3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 4, under lesson4c or lesson4z followed by the day.
        lesson4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 5. On week 2, day 1 it writes lesson5z1.
        lesson5.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 6, keyed by the current week letter and day.
        lesson6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 7. On week 1, day 2 it writes lesson7c2.
        lesson7.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        // Same Done-only save for field 8, the last field. On week 2, day 6 it writes lesson8z6.
        lesson8.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed3 = sharedPreferences.edit();
                    if(week == 1){
                        ed3.putString("lesson8c" + day, lesson8.getText().toString());
                    }
                    if(week == 2){
                        ed3.putString("lesson8z" + day, lesson8.getText().toString());
                    }
                    ed3.apply();
                }
                return false;
            }
        });
        /*Щоб зберігало інформацію в TextView навіть якщо не натиснеш DONE*/
        lesson1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs for every motion event the field receives (the press, each move and
                // the release), so a single tap can write all eight keys several times. It saves
                // all eight, not just this field, so text typed in another field is stored as soon
                // as a different field is touched.
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                // Returning false leaves the event unconsumed, so the field still handles the
                // touch itself: it takes focus, places the cursor and opens the keyboard.
                return false;
            }
        });
        // Same save-all-on-touch behavior as on field 1, attached to field 2.
        lesson2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                // Returning false keeps normal touch handling, such as focus and cursor placement,
                // working for this field.
                return false;
            }
        });
        // Same save-all-on-touch behavior, attached to field 3.
        lesson3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                return false;
            }
        });
        // Same save-all-on-touch behavior, attached to field 4.
        lesson4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                return false;
            }
        });
        // Same save-all-on-touch behavior, attached to field 5.
        lesson5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                return false;
            }
        });
        // Same save-all-on-touch behavior, attached to field 6.
        lesson6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                return false;
            }
        });
        // Same save-all-on-touch behavior, attached to field 7.
        lesson7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                return false;
            }
        });
        // Same save-all-on-touch behavior, attached to field 8. Every field now saves the whole
        // day when touched.
        lesson8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor ed3 = sharedPreferences.edit();
                if(week == 1){
                    ed3.putString("lesson1c" + day, lesson1.getText().toString());
                    ed3.putString("lesson2c" + day, lesson2.getText().toString());
                    ed3.putString("lesson3c" + day, lesson3.getText().toString());
                    ed3.putString("lesson4c" + day, lesson4.getText().toString());
                    ed3.putString("lesson5c" + day, lesson5.getText().toString());
                    ed3.putString("lesson6c" + day, lesson6.getText().toString());
                    ed3.putString("lesson7c" + day, lesson7.getText().toString());
                    ed3.putString("lesson8c" + day, lesson8.getText().toString());
                }
                if(week == 2){
                    ed3.putString("lesson1z" + day, lesson1.getText().toString());
                    ed3.putString("lesson2z" + day, lesson2.getText().toString());
                    ed3.putString("lesson3z" + day, lesson3.getText().toString());
                    ed3.putString("lesson4z" + day, lesson4.getText().toString());
                    ed3.putString("lesson5z" + day, lesson5.getText().toString());
                    ed3.putString("lesson6z" + day, lesson6.getText().toString());
                    ed3.putString("lesson7z" + day, lesson7.getText().toString());
                    ed3.putString("lesson8z" + day, lesson8.getText().toString());
                }
                ed3.apply();
                return false;
            }
        });
    }
    /**
     * Applies dark styling when the system reports night mode or when the stored darkmode
     * preference is "on". The two checks are independent. If both hold, the same colors are set
     * twice, which changes nothing. This method only ever darkens: nothing here restores light
     * colors, so the white background set in onCreate is the light state.
     */
    void darkMode(){
        // The mask keeps only the night bits of uiMode, so other bits packed into the same value
        // can't affect the comparison below.
        final int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));
            scrollView.setBackgroundColor(Color.BLACK);
            spinner3.setBackgroundColor(Color.BLACK);
            lesson1.setTextColor(Color.WHITE);
            lesson2.setTextColor(Color.WHITE);
            lesson3.setTextColor(Color.WHITE);
            lesson4.setTextColor(Color.WHITE);
            lesson5.setTextColor(Color.WHITE);
            lesson6.setTextColor(Color.WHITE);
            lesson7.setTextColor(Color.WHITE);
            lesson8.setTextColor(Color.WHITE);
        }
        // Read from the same preferences file as the lessons. No code in this class writes the
        // darkmode key.
        SharedPreferences sharedPreferences = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        // A missing key defaults to "off", and only the exact string "on" turns the dark styling
        // on.
        String darkmode = sharedPreferences.getString("darkmode", "off");
        if(darkmode.equals("on")) {
            // setDefaultNightMode sets the night mode for every AppCompat activity in the app, not
            // just this one, while the lines below recolor only this screen's views.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            // Same styling as the system night-mode branch above: the action bar gets a fixed
            // color drawable, the containers turn black and the lesson text turns white.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEF0000));
            scrollView.setBackgroundColor(Color.BLACK);
            spinner3.setBackgroundColor(Color.BLACK);
            lesson1.setTextColor(Color.WHITE);
            lesson2.setTextColor(Color.WHITE);
            lesson3.setTextColor(Color.WHITE);
            lesson4.setTextColor(Color.WHITE);
            lesson5.setTextColor(Color.WHITE);
            lesson6.setTextColor(Color.WHITE);
            lesson7.setTextColor(Color.WHITE);
            lesson8.setTextColor(Color.WHITE);
        }
    }
}
