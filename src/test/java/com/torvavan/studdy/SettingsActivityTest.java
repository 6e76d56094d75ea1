/*
 * Checks that the settings screen opens setup and starts a mail view, and that toggling the dark
 * mode switch stores on or off and finishes the screen.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;

public class SettingsActivityTest extends AppTest {
    @Test
    public void changeUniversityOpensTheSetUp() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.changeUniversityButton).performClick();
        assertEquals(SetUpActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void sendReviewStartsAMail() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.sendReview).performClick();
        Intent mail = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void theDarkModeSwitchStoresItsStateAndClosesTheApp() {
        SettingsActivity settings = open(SettingsActivity.class);
        ((Switch) settings.findViewById(R.id.darkMode)).setChecked(true);
        assertEquals("on", prefs().getString("darkmode", "off"));
        assertTrue(settings.isFinishing());

        // A new instance shows the switch checked from the stored value, and unchecking it stores
        // off and finishes again.
        SettingsActivity again = open(SettingsActivity.class);
        Switch darkMode = again.findViewById(R.id.darkMode);
        assertTrue(darkMode.isChecked());
        darkMode.setChecked(false);
        assertEquals("off", prefs().getString("darkmode", "on"));
        assertTrue(again.isFinishing());
    }
}
