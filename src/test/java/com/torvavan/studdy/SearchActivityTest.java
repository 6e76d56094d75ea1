package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;

public class SearchActivityTest extends AppTest {
    static String search(SearchActivity screen, String room) {
        screen.searchField.setText(room);
        screen.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return screen.infoTextView.getText().toString();
    }

    @Test
    public void aKnownRoomShowsWhereItIsAndAnUnknownOneIsNotFound() {
        choose("zntu");
        SearchActivity screen = open(SearchActivity.class);
        waitFor(() -> screen.aud != null);
        assertEquals("Корпус 2, другий поверх, праве крило", search(screen, "215"));
        assertEquals("Не знайдено", search(screen, "999"));
    }
}
