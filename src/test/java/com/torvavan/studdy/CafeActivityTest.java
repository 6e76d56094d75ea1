/*
 * Checks that the cafe screen sends a first-time visitor to its help screen until the help is
 * passed, and that the building and floor spinners choose which plan the web view loads.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class CafeActivityTest extends AppTest {
    @Test
    public void theHelpShowsOnTheFirstVisitUntilItIsPassed() {
        choose("zntu");
        CafeActivity first = open(CafeActivity.class);
        // With no cafenew preference yet, opening the screen starts the help; passing it stores
        // false and closes the help, after which the cafe screen starts nothing.
        assertEquals(CafeHelpActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        CafeHelpActivity help = open(CafeHelpActivity.class);
        help.findViewById(R.id.passHelp).performClick();
        assertEquals("false", prefs().getString("cafenew", "true"));
        assertTrue(help.isFinishing());

        assertNull(nextStarted(open(CafeActivity.class)));
    }

    @Test
    public void theChosenBuildingAndFloorLoadTheirPlan() {
        choose("zntu");
        prefs().edit().putString("cafenew", "false").commit();
        CafeActivity screen = open(CafeActivity.class);
        waitFor(() -> screen.spinner2.getCount() == 2);
        assertEquals("Корпус 2", screen.spinner1.getItemAtPosition(1));
        // The plan query carries building and floor, both counted from one: 1-1 at first, 2-1
        // after choosing the second building, and 2-3 after its third floor.
        assertEquals("http://api.example/zntu/cafe/plan.html?floor=1-1", shadowOf(screen.map).getLastLoadedUrl());

        screen.spinner1.setSelection(1);
        waitFor(() -> screen.spinner2.getCount() == 3);
        assertEquals("http://api.example/zntu/cafe/plan.html?floor=2-1", shadowOf(screen.map).getLastLoadedUrl());

        screen.spinner2.setSelection(2);
        waitFor(() -> "http://api.example/zntu/cafe/plan.html?floor=2-3".equals(shadowOf(screen.map).getLastLoadedUrl()));
    }
}
