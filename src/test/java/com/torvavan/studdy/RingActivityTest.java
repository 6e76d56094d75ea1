/*
 * Checks the bell schedule text and, for a university whose data has one all-day lesson, the
 * current-lesson panel and that its timer thread ends with the screen.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RingActivityTest extends AppTest {
    @Test
    public void listsTheLessonsWithACupPerBreak() {
        choose("zntu");
        RingActivity screen = open(RingActivity.class);
        waitFor(() -> screen.ringsTextView.getText().length() > 0);
        // Minutes are printed unpadded, so eight o'clock reads 8:0; a cup line separates lessons
        // and blank lines follow the last one.
        assertEquals("1 пара: 8:0 - 9:20\n\n☕️\n\n2 пара: 9:35 - 10:55\n\n☕️\n\n3 пара: 11:25 - 12:45\n\n",
                screen.ringsTextView.getText().toString());
    }

    @Test
    public void showsTheLessonUnderWayUntilTheScreenCloses() {
        // The khpi data spans the whole day, 00:00 to 24:00, so a lesson is under way whenever the
        // test runs, and the bar's maximum is 1440 minutes.
        choose("khpi");
        Set<Thread> timers = timers();
        ActivityController<RingActivity> controller = Robolectric.buildActivity(RingActivity.class).setup();
        RingActivity screen = controller.get();
        waitFor(() -> screen.infoView.getVisibility() == View.VISIBLE);
        assertEquals("Консультації", screen.lessonTextView.getText().toString());
        assertEquals("00 : 00", screen.startTextView.getText().toString());
        assertEquals("24 : 00", screen.endTextView.getText().toString());
        assertEquals(24 * 60, screen.lessonProgressBar.getMax());
        assertTrue(screen.lessonProgressBar.getProgress() >= 0);

        controller.pause().stop().destroy();
        waitFor(() -> timers.containsAll(timers()));
    }
}
