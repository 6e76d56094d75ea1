/*
 * Checks that the notes text is written to preferences when the screen pauses and stops, and is
 * put back when the same instance restarts and resumes.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotesActivityTest extends AppTest {
    @Test
    public void theNotesAreKeptWhenTheScreenPausesAndShownOnReturn() {
        ActivityController<NotesActivity> controller = Robolectric.buildActivity(NotesActivity.class).setup();
        controller.get().notes.setText("Здати лабораторну в п'ятницю");
        controller.pause().stop();
        assertEquals("Здати лабораторну в п'ятницю", prefs().getString("notes", ""));

        // Clearing the field first proves the text shown after resuming came back from
        // preferences.
        controller.get().notes.setText("");
        controller.restart().start().resume();
        assertEquals("Здати лабораторну в п'ятницю", controller.get().notes.getText().toString());
    }
}
