/*
 * Shows a splash screen for two seconds, then routes to university setup if no choice has been
 * saved, or to the main screen otherwise. The dark-mode preference is applied first, so the
 * app-wide night setting is in place before later screens are created.
 */
package com.torvavan.studdy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {

    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        setTitle("");
        darkMode();


        final SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);

        // "default" marks that nothing has been chosen yet; SetUpActivity replaces it with a real
        // key.
        final String university = settings.getString("University", "default");



        timer = new Timer();
        // The task runs on the Timer's background thread after 2000 ms; finish() then removes the
        // splash so back does not return to it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(university.equals("default")) {
                    Intent intent = new Intent(getApplicationContext(), SetUpActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);




    }


    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task, so leaving the splash within two seconds does not
        // launch the next screen.
        timer.cancel();
        super.onDestroy();
    }

    void darkMode() {
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkModeValue = settings.getString("darkmode", "off");

        if(darkModeValue.equals("on")) {

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            getWindow().getDecorView().setBackgroundColor(Color.rgb(0, 0, 0));
        }
    }


}
