/*
 * Shows one article passed in through the launching Intent: its title, body text, an image that
 * Picasso loads from the given address, and a button that opens the link in another app. onCreate
 * reads four string extras, binds the views, applies the dark styling, fills the views and then
 * colours the action bar and status bar. darkMode changes the text colours of the bound views, so
 * it runs after the findViewById calls.
 */
package com.torvavan.studdy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.squareup.picasso.Picasso;

public class ArticleActivity extends AppCompatActivity {
    /*
    Activity for article view

     */

    TextView titleTextView, textTextView;
    ImageView articleImageView;
    Button linkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        //get data from intent
        Intent i = getIntent();
        // getExtras() is expected to hold the keys title, text, image and link. title and link are
        // final because the click listener below captures them.
        final String title = i.getExtras().getString("title");
        String text = i.getExtras().getString("text");
        String image = i.getExtras().getString("image");
        final String link = i.getExtras().getString("link");

        setTitle(title);

        titleTextView = findViewById(R.id.titleTextView);
        textTextView = findViewById(R.id.textTextView);
        articleImageView = findViewById(R.id.articleImageView);
        linkButton = findViewById(R.id.linkButton);
        // Must come after the views are bound, because darkMode sets their text colours.
        darkMode();

        titleTextView.setText(title);
        textTextView.setText(text);
        Picasso.get().load(image).into(articleImageView);

        if (link.length() > 0){
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW with the parsed Uri lets the system choose an app that can open
                    // that address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(browserIntent);
                }
            });
        }
        else {
            //hide button if there is no link for open
            linkButton.setVisibility(View.GONE);
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFA500));
        getWindow().setStatusBarColor(Color.rgb(207, 134, 0));
    }

    void darkMode (){
        // Masking uiMode keeps only the night bits, so the comparison below ignores the other
        // configuration flags stored in the same field.
        int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags  == Configuration.UI_MODE_NIGHT_YES){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFA500));
            titleTextView.setTextColor(Color.WHITE);
            textTextView.setTextColor(Color.WHITE);
            /*
            Обчислюємо поточний дизайн телефона, якщо дизайн на штемному режимі, змінюємо фон
            взагалі і параметри тексту
             */
        }
        SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);
        String darkmode = settings.getString("darkmode", "off");
        // The stored preference is checked separately from the system night state, so either one
        // can turn the text white. With the preference on, the window background also turns black
        // and the app-wide default night mode is forced on.
        if (darkmode.equals("on")){
            /*
            Перевіряємо значення з Preferences, якщо darkmode включений, то змінюємо фон
             */
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            getWindow().getDecorView().setBackgroundColor(Color.rgb(0, 0, 0));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFA500));
            titleTextView.setTextColor(Color.WHITE);
            textTextView.setTextColor(Color.WHITE);
        }
    }
}
