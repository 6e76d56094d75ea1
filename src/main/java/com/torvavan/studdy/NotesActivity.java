/*
 * Keeps one free-text note in the "StuddyPreferences" store. onCreate binds the text field and the
 * preferences, onResume copies the saved text into the field, and onPause writes the current text
 * back. Because the save runs on every pause and the load on every resume, the stored note and the
 * field stay in step when the user leaves and returns.
 */
package com.torvavan.studdy;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class NotesActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, which runs before the first onResume reads it.
     */
    SharedPreferences settings;

    EditText notes;

    @Override
    public void onResume() {
        super.onResume();

        // A missing key loads as an empty note.
        notes.setText(settings.getString("notes", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();

        settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString("notes", notes.getText().toString());
        // apply writes in the background, so pausing does not wait for storage.
        prefEditor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notes);

        //set title of activity
        setTitle("Нотатки");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
        getWindow().setStatusBarColor(Color.rgb(207, 134, 0));

        settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);

        notes = findViewById(R.id.notes);
        // darkMode needs the EditText, so it must come after findViewById.
        darkMode();

    }

    /**
     * The system night-mode check only recolours the text. The preference check also blackens the
     * window background and sets app-wide night mode.
     */
    void darkMode() {
        switch (getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                //if phone is in dark theme, notes text is made white
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
                notes.setTextColor(Color.WHITE);

                break;
        }

        //make background black on dark theme
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkModeStatus = settings.getString("darkmode", "off");
        if (darkModeStatus.equals("on")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffffa500));
            getWindow().getDecorView().setBackgroundColor(Color.rgb(0, 0, 0));
            notes.setTextColor(Color.WHITE);
        }
    }
}
