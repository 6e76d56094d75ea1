/*
 * Shows settings: a dark-mode switch, a button that reruns university selection and a button that
 * opens a mail composer for feedback. onCreate looks up the views and calls darkMode() to tint the
 * screen. It then reflects the saved "darkmode" preference in the switch before attaching the
 * switch's listener. Toggling the switch stores "on" or "off" and closes every activity in the
 * task, so the new value takes effect the next time the start screen runs its own darkMode().
 */
package com.torvavan.studdy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class SettingsActivity extends AppCompatActivity {

    TextView versionLabel;
    Switch darkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("Налаштування");



        Button changeUniversityButton = findViewById(R.id.changeUniversityButton);
        Button sendReviewButton = findViewById(R.id.sendReview);
        versionLabel = findViewById(R.id.versionLabel);
        darkMode = findViewById(R.id.darkMode);
        // This call must come after versionLabel is assigned, because darkMode() sets that label's
        // text colour.
        darkMode();

        final SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);

        String darkModeValue = settings.getString("darkmode", "off");
        // The switch is checked here before its listener exists; if the listener were attached
        // first, this setChecked would fire it and close the app immediately.
        if(darkModeValue.equals("on")) {
            darkMode.setChecked(true);
        }

        changeUniversityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reopens the selection screen; a choice made there overwrites the stored
                // "University" key.
                Intent intent = new Intent(getApplicationContext(), SetUpActivity.class);
                startActivity(intent);
            }
        });

        sendReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with a mailto URI asks the system to open a mail composer with the
                // subject prefilled.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example?subject=STUDDY"));
                startActivity(intent);
            }
        });




        darkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches differ only in the stored value; finishAffinity closes this
                // activity and every one beneath it in the task.
                if(isChecked) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("darkmode", "on");
                    editor.apply();
                    finishAffinity();
                } else {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("darkmode", "off");
                    editor.apply();
                    finishAffinity();
                }
            }
        });

    }



    void darkMode() {
        Context context = getApplicationContext();
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, so the comparison
        // ignores the other uiMode flags.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;


        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffEF0000));
            versionLabel.setTextColor(Color.WHITE);
        }



        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkModeValue = settings.getString("darkmode", "off");

        // The saved preference is checked separately from the system state. With "on",
        // setDefaultNightMode switches the whole app to night resources and the window background
        // is painted black.
        if(darkModeValue.equals("on")) {

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xffEF0000));
            getWindow().getDecorView().setBackgroundColor(Color.rgb(0, 0, 0));
            versionLabel.setTextColor(Color.WHITE);
        }
    }
}
