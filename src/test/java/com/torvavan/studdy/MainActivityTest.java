/*
 * Drives the main menu for a chosen university. Its tile rows fill from the server, rows without
 * an action are hidden, and the partners row opens links. The push token is registered once,
 * location is asked for only when missing, the settings item opens settings, and a dead server
 * brings an error dialog.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class MainActivityTest extends AppTest {
    /**
     * Waits until the row has an adapter with the expected count and at least one laid-out child,
     * since the rows fill asynchronously and children appear only after layout.
     */
    static RecyclerView filledRow(MainActivity main, int id, int items) {
        RecyclerView row = main.findViewById(id);
        waitFor(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == items && row.getChildCount() > 0);
        return row;
    }

    @Test
    public void showsTheUniversitysTilesAndATileOpensItsScreen() {
        choose("zntu");
        MainActivity main = open(MainActivity.class);
        RecyclerView first = filledRow(main, R.id.recyclerView1, 4);
        assertEquals("Запорізький технічний університет", main.getTitle().toString());
        assertEquals(2, filledRow(main, R.id.recyclerView4, 2).getChildCount());

        // The second tile of the first row leads to the phone screen; the click goes to the tile's
        // image.
        first.getChildAt(1).findViewById(R.id.newsImage).performClick();
        assertEquals(PhoneActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aRowWithNoActionIsHiddenAndAnEmptyPartnersListHidesTheFifthRow() {
        choose("khpi");
        MainActivity main = open(MainActivity.class);
        filledRow(main, R.id.recyclerView3, 1);
        assertEquals(View.GONE, main.menu1.getVisibility());
        assertEquals(View.VISIBLE, main.menu2.getVisibility());
        // The partners row is hidden only once its empty list arrives, which can be later than the
        // other rows, so this waits too.
        waitFor(() -> main.menu5.getVisibility() == View.GONE);
    }

    @Test
    public void thePartnersRowListsTheAdsAndATapOpensTheLink() {
        choose("zntu");
        MainActivity main = open(MainActivity.class);
        RecyclerView partners = filledRow(main, R.id.recyclerView5, 2);
        assertEquals(View.VISIBLE, main.menu5.getVisibility());
        assertTrue(partners.getAdapter() instanceof AdRecyclerViewAdapter);

        // Tapping the tile itself, not its image, also opens the link.
        partners.getChildAt(1).performClick();
        Intent link = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://studdy.example/partners/cafe.html", link.getDataString());
    }

    @Test
    public void registersThePushTokenWithTheFirstUniversityOnly() {
        // getResult is read at once, so the instance-id task must already be complete under the
        // test runner.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        choose("zntu");
        open(MainActivity.class);
        // The server records the token per university, and the wait lasts until zntu's entry
        // matches.
        waitFor(() -> token.equals(server.token("zntu")));
        assertEquals("zntu", prefs().getString("pushlock", "null"));

        choose("khpi");
        open(MainActivity.class);
        // pushlock still names zntu after khpi is chosen and the menu reopened.
        assertEquals("zntu", prefs().getString("pushlock", "null"));
    }

    @Test
    public void asksForLocationOnlyWhenNotGranted() {
        choose("zntu");
        MainActivity main = open(MainActivity.class);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only fine location is requested, and only while it is not granted.
        assertNull(shadowOf(open(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void theSettingsItemOpensSettings() {
        choose("zntu");
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.settingsButtonItem);
        assertEquals(SettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void withTheServerDownAnErrorDialogShows() throws Exception {
        choose("zntu");
        // The server is stopped so the menu's requests fail; the finally block restarts it because
        // the class-wide teardown stops it again.
        server.stop();
        try {
            open(MainActivity.class);
            assertEquals("Помилка", dialogTitle(waitForDialog()));
        } finally {
            server = StandInServer.start();
        }
    }
}
