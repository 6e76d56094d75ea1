/*
 * The start command's host part (README): opens the app as a user does, StartActivity under Robolectric,
 * with the stand-in server answering, lets its 2-second timer fire, opens the screen that it started and
 * prints what that screen shows. Run by surefire only when named: mvn test -Dtest=StartApp
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.torvavan.studdy.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server is up before any activity starts, and the finally block stops it even when a
        // wait or assertion fails, so its ports are freed.
        StandInServer server = StandInServer.start();
        try {
            // Sets up Picasso's content provider under the app's authority before the first
            // activity is created.
            Robolectric.setupContentProvider(PicassoProvider.class, "com.torvavan.studdy.com.squareup.picasso");
            Robolectric.buildActivity(StartActivity.class).setup();
            Intent next = null;
            // Polls for up to 5 seconds: each pass runs the main looper's ready tasks, sleeps 20
            // ms and then asks the application whether a screen was started.
            for (long deadline = System.currentTimeMillis() + 5_000; next == null && System.currentTimeMillis() < deadline; ) {
                idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // A deadline passed with nothing started fails here rather than going on with a null
            // intent.
            if (next == null) {
                throw new AssertionError("StartActivity opened no screen");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The screen is built with the very intent StartActivity sent, so it gets the same
            // extras, and is made visible so its window's views can be read below.
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().visible().get();
            // Waits up to another 5 seconds for data or a dialog; on timeout it goes on and prints
            // whatever the screen shows.
            for (long deadline = System.currentTimeMillis() + 5_000; !loaded(screen) && System.currentTimeMillis() < deadline; ) {
                idle();
            }
            System.out.println("Screen: " + screenClass.getSimpleName() + " \"" + screen.getTitle() + "\"");
            // A showing dialog covers the screen, so its texts are printed instead of the
            // screen's.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
            } else {
                System.out.print(texts(screen.getWindow().getDecorView(), new StringBuilder()));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Sleeping after each pass gives work on other threads time to post its results back to the
     * main looper.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** True once the screen shows its data: a filled list or a dialog. */
    private static boolean loaded(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing()) || filled(screen.getWindow().getDecorView());
    }

    /**
     * Searches depth first: the first list met decides by its item count without looking inside
     * it, and a tree with no list gives false.
     */
    private static boolean filled(View view) {
        if (view instanceof AdapterView) {
            return ((AdapterView<?>) view).getCount() > 0;
        }
        // A RecyclerView counts only the item views it has laid out, not its adapter's size.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((androidx.recyclerview.widget.RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (filled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts that the visible views show, list items included, one a line. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // A hidden view is skipped with all its children, whether INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                // Each item prints through its toString, so an item type without its own toString
                // shows as a class name and hash.
                out.append("  - ").append(list.getItemAtPosition(i)).append('\n');
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
