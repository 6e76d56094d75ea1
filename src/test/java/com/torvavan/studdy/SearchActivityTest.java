/*
 * Checks that the room search answers a known room with its place, and answers an unknown room, or
 * any room when the reply has none, with the not-found text.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchActivityTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fires the done action on the field directly and reads the answer at once, so the search
     * itself runs synchronously.
     */
    static String search(SearchActivity screen, String room) {
        screen.searchField.setText(room);
        screen.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return screen.infoTextView.getText().toString();
    }

    @Test
    public void aKnownRoomShowsWhereItIsAndAnUnknownOneIsNotFound() {
        choose("zntu");
        SearchActivity screen = open(SearchActivity.class);
        waitFor(() -> screen.aud.length() > 0);
        assertEquals("Корпус 2, другий поверх, праве крило", search(screen, "215"));
        assertEquals("Не знайдено", search(screen, "999"));
    }

    @Test
    public void aReplyWithNoRoomsFindsNothing() throws IOException {
        choose("zntu");
        withServerData(folder.getRoot().toPath(), () -> {
            SearchActivity screen = open(SearchActivity.class);
            // The search is repeated on each poll, since the empty rooms reply may arrive after
            // the screen opens.
            waitFor(() -> search(screen, "215").equals("Не знайдено"));
        }, "zntu/search/search.php", "{\"rooms\": {}}");
    }
}
