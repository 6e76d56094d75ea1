/*
 * Checks that the setup screen lists three entries from the server and that only a university
 * entry is stored and leads to the main screen. With the server down, an error dialog's negative
 * button closes the screen.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import standin.StandInServer;

public class SetUpActivityTest extends AppTest {
    @Test
    public void listsTheUniversitiesAndATapChoosesOne() {
        SetUpActivity setUp = open(SetUpActivity.class);
        ListView list = setUp.findViewById(R.id.universityListView);
        waitFor(() -> list.getCount() == 3);
        assertEquals("Запорізький технічний університет", list.getItemAtPosition(0));
        assertEquals("Місто", list.getItemAtPosition(2));

        // Tapping the third entry starts nothing and leaves University at its default, while the
        // second stores khpi and opens the main menu.
        list.performItemClick(null, 2, 2);
        assertNull(nextStarted(setUp));
        assertEquals("default", prefs().getString("University", "default"));

        list.performItemClick(null, 1, 1);
        assertEquals("khpi", prefs().getString("University", "default"));
        assertEquals(MainActivity.class.getName(), nextStarted(setUp).getComponent().getClassName());
    }

    @Test
    public void withTheServerDownAnErrorDialogClosesTheApp() throws Exception {
        server.stop();
        try {
            SetUpActivity setUp = open(SetUpActivity.class);
            Dialog dialog = waitForDialog();
            assertEquals("Помилка", dialogTitle(dialog));
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(setUp::isFinishing);
        } finally {
            // Restarted because the class-wide teardown stops the server again.
            server = StandInServer.start();
        }
    }
}
