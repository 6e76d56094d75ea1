package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartActivityTest extends AppTest {
    @Test
    public void withNoUniversityTheSetUpOpens() {
        StartActivity start = open(StartActivity.class);
        assertEquals(SetUpActivity.class.getName(), waitForStarted(start).getComponent().getClassName());
        // back from the next screen leaves the app instead of returning to the splash
        waitFor(start::isFinishing);
    }

    @Test
    public void withAChosenUniversityTheMainMenuOpens() {
        choose("zntu");
        StartActivity start = open(StartActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStarted(start).getComponent().getClassName());
    }
}
