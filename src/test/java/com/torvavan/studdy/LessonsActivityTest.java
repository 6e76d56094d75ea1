/*
 * Checks that lesson texts are kept apart per week button and per weekday, survive switching back
 * and forth and reopening, and land in preferences under per-lesson keys.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;

public class LessonsActivityTest extends AppTest {
    static int colour(LessonsActivity screen, int button) {
        return ((ColorDrawable) screen.findViewById(button).getBackground()).getColor();
    }

    @Test
    public void lessonsAreKeptPerWeekAndDay() {
        LessonsActivity screen = open(LessonsActivity.class);
        screen.lesson1.setText("Математика");
        screen.lesson8.setText("Фізика");

        View znamenatel = screen.findViewById(R.id.znamenatel);
        // Switching week shows that week's own, still empty, lessons and swaps the highlight: the
        // active button gets the darker colour.
        znamenatel.performClick();
        assertEquals("", screen.lesson1.getText().toString());
        assertEquals(screen.getColor(R.color.colorPrimaryDark), colour(screen, R.id.znamenatel));
        assertEquals(screen.getColor(R.color.colorPrimary), colour(screen, R.id.chislitel));
        screen.lesson1.setText("Хімія");

        screen.findViewById(R.id.chislitel).performClick();
        assertEquals("Математика", screen.lesson1.getText().toString());
        assertEquals("Фізика", screen.lesson8.getText().toString());

        screen.spinner3.setSelection(3);
        // The spinner counts from zero and day from one, so position 3 is day 4; the selection
        // arrives through the looper, hence the wait.
        waitFor(() -> screen.day == 4);
        assertEquals("", screen.lesson1.getText().toString());
        screen.lesson2.setText("Історія");
        screen.spinner3.setSelection(0);
        waitFor(() -> screen.day == 1);
        assertEquals("Математика", screen.lesson1.getText().toString());

        LessonsActivity reopened = open(LessonsActivity.class);
        assertEquals("Математика", reopened.lesson1.getText().toString());
        // Keys join field, week letter and day: text typed in lesson1 under znamenatel on day 1 is
        // lesson1z1, in lesson2 under chislitel on day 4 is lesson2c4.
        assertEquals("Хімія", prefs().getString("lesson1z1", ""));
        assertEquals("Історія", prefs().getString("lesson2c4", ""));
    }
}
