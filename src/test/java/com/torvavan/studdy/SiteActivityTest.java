/*
 * Checks that SiteActivity, once the university zntu is chosen, loads the expected Moodle page
 * into its WebView and shows the expected title.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class SiteActivityTest extends AppTest {
    @Test
    public void showsTheUniversitysLearningSite() {
        choose("zntu");
        SiteActivity screen = open(SiteActivity.class);
        WebView moodle = screen.findViewById(R.id.moodleWebView);
        // The URL is read only after the WebView's shadow has recorded a load, since the load may
        // come after the screen opens.
        waitFor(() -> shadowOf(moodle).getLastLoadedUrl() != null);
        assertEquals("http://studdy.example/zntu/site/moodle.html", shadowOf(moodle).getLastLoadedUrl());
        assertEquals("Moodle ЗТУ", screen.getTitle().toString());
        // the link comes over HTTPS, so no one on the way can swap it
        assertTrue(server.servedSecurely("/zntu/site/site.php"));
    }
}
