/*
 * Checks that a darkmode preference of on switches the app-wide night mode and gives the main menu
 * its dark background and card colour. Without it the menu stays light, and with it the lessons
 * screen turns black with white text.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;

public class DarkModeTest extends AppTest {
    /**
     * Compares backgrounds by the drawable resource the image view was given, read through its
     * Robolectric shadow.
     */
    static int background(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withDarkModeOnTheMainMenuTurnsDark() {
        prefs().edit().putString("University", "zntu").putString("darkmode", "on").commit();
        MainActivity main = open(MainActivity.class);
        // The night mode is a process-wide default, which is why AppTest's setup resets it before
        // every test.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MainActivityTest.filledRow(main, R.id.recyclerView1, 4);
        assertEquals(R.drawable.backgrounddark, background(main));
        assertEquals(Color.rgb(18, 18, 18), main.menu1.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void withDarkModeOffTheMainMenuStaysLight() {
        choose("zntu");
        MainActivity main = open(MainActivity.class);
        assertNotEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.white, background(main));
    }

    @Test
    public void withDarkModeOnMyLessonsTurnDark() {
        // The lessons screen needs no university, so only the darkmode key is set.
        prefs().edit().putString("darkmode", "on").commit();
        LessonsActivity lessons = open(LessonsActivity.class);
        assertEquals(Color.BLACK, ((ColorDrawable) lessons.scrollView.getBackground()).getColor());
        assertEquals(Color.WHITE, lessons.lesson1.getCurrentTextColor());
    }
}
