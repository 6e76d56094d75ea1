/*
 * Runs the radio screen against a registered stream. The screen stores the latest radio number,
 * shows title and author from the server, prepares the stream, and toggles play and pause with
 * matching icons and progress. On back it stops, finishes, and releases the player and its timer.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioActivityTest extends AppTest {
    @Test
    public void playsAndPausesTheStreamAndStopsOnBack() {
        // The stream is given a length of 600000 ms and takes 1000 ms to prepare, which is why the
        // screen is still preparing right after setup.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api-host.example/zntu/radio/stream.mp3"),
                new ShadowMediaPlayer.MediaInfo(600_000, 1_000));
        choose("zntu");
        // Timer threads alive before the screen opens; at the end every live timer must be one of
        // these.
        Set<Thread> timers = timers();
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class).setup();
        RadioActivity screen = controller.get();
        assertEquals(42, prefs().getInt("latestRadio", 0));
        waitFor(() -> screen.titleTextView.getText().toString().equals("Студентська хвиля"));
        assertEquals("Радіо університету", screen.authorTextView.getText().toString());
        // the stream prepares without holding up the screen; play works once it is ready
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(screen.player).getState());
        waitFor(() -> screen.playButton.hasOnClickListeners());

        screen.playButton.performClick();
        assertTrue(screen.player.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(screen.playButton.getBackground()).getCreatedFromResId());
        // Moving the looper clock five seconds lets playback advance, so the progress, kept in
        // milliseconds, reaches 5000 and its maximum equals the stream length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> screen.progressBar.getProgress() >= 5000);
        assertEquals(600_000, screen.progressBar.getMax());

        screen.playButton.performClick();
        assertFalse(screen.player.isPlaying());
        assertEquals(R.drawable.play, shadowOf(screen.playButton.getBackground()).getCreatedFromResId());

        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(screen.player).getState());
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.player).getState());
        waitFor(() -> timers.containsAll(timers()));
    }
}
