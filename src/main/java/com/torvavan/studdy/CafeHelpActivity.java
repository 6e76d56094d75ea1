/*
 * Shows the map help screen until the user dismisses it. Its button stores cafenew as "false" in
 * the shared preferences, which stops CafeActivity from opening this screen again, and then closes
 * it. The text views are bound before darkMode recolours them.
 */
package com.torvavan.studdy;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class CafeHelpActivity extends AppCompatActivity {
    /*
    Activity з підказками для користувача
     */
    TextView tutorial11, tutorial22, tutorial33, tutorial44;

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of closing this screen, so the
        // stored flag changes only through the button.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe_help);
        tutorial11 = findViewById(R.id.tutorial11);
        tutorial22 = findViewById(R.id.tutorial22);
        tutorial33 = findViewById(R.id.tutorial33);
        tutorial44 = findViewById(R.id.tutorial44);
        darkMode();

        Button button = findViewById(R.id.passHelp);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSettings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putString("cafenew", "false");
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so CafeActivity's next read in the same process already sees "false".
                editor.apply();
                finish();
            }
        });
    }

    void darkMode (){
        /*
        Перевіряємо значення з Preferences, якщо darkmode включений, то змінюємо фон
         */
        int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // System night mode only turns the four tutorial texts white. The darkmode preference also
        // blacks out the window background and forces the app-wide night mode.
        if (nightModeFlags  == Configuration.UI_MODE_NIGHT_YES){
            tutorial11.setTextColor(Color.WHITE);
            tutorial22.setTextColor(Color.WHITE);
            tutorial33.setTextColor(Color.WHITE);
            tutorial44.setTextColor(Color.WHITE);
        }
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkmode = settings.getString("darkmode", "off");
        if (darkmode.equals("on")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getWindow().getDecorView().setBackgroundColor(Color.rgb(0, 0, 0));
            tutorial11.setTextColor(Color.WHITE);
            tutorial22.setTextColor(Color.WHITE);
            tutorial33.setTextColor(Color.WHITE);
            tutorial44.setTextColor(Color.WHITE);
        }
    }
}
