package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class SearchActivityTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
        Path data = folder.getRoot().toPath();
        Files.createDirectories(data.resolve("zntu/search"));
        Files.writeString(data.resolve("zntu/search/search.php"), "{\"rooms\": {}}");
        server.stop();
        server = new StandInServer(Integer.getInteger("http.proxyPort"), data);
        try {
            choose("zntu");
            SearchActivity screen = open(SearchActivity.class);
            waitFor(() -> search(screen, "215").equals("Не знайдено"));
        } finally {
            server.stop();
            server = StandInServer.start();
        }
    }
}
