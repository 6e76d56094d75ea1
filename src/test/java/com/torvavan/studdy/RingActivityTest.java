package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class RingActivityTest extends AppTest {
    @Test
    public void listsTheLessonsWithACupPerBreak() {
        choose("zntu");
        RingActivity screen = open(RingActivity.class);
        waitFor(() -> screen.ringsTextView.getText().length() > 0);
        assertEquals("1 пара: 8:0 - 9:20\n\n☕️\n\n2 пара: 9:35 - 10:55\n\n☕️\n\n3 пара: 11:25 - 12:45\n\n",
                screen.ringsTextView.getText().toString());
    }

    @Test
    public void showsTheLessonUnderWay() {
        choose("khpi");
        RingActivity screen = open(RingActivity.class);
        waitFor(() -> screen.infoView.getVisibility() == View.VISIBLE);
        assertEquals("Консультації", screen.lessonTextView.getText().toString());
        assertEquals("00 : 00", screen.startTextView.getText().toString());
        assertEquals("24 : 00", screen.endTextView.getText().toString());
        assertEquals(24 * 60, screen.lessonProgressBar.getMax());
        assertTrue(screen.lessonProgressBar.getProgress() >= 0);
    }
}
