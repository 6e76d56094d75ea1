/*
 * Opens the article screen from a hand-built intent and checks that it shows the extras, loads the
 * image and turns the link into a view intent, while an empty link hides the link button.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ArticleActivityTest extends AppTest {
    /**
     * Only the link differs between the tests; the other extras are fixed so the shown texts can
     * be compared.
     */
    static Intent article(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("title", "Початок семестру")
                .putExtra("text", "Заняття починаються першого вересня.")
                .putExtra("image", "http://api.example/images/news1.png")
                .putExtra("link", link)
                .putExtra("date", "01.09.2026");
    }

    @Test
    public void showsTheArticleAndItsLinkOpens() {
        ArticleActivity screen = open(ArticleActivity.class, article("http://studdy.example/zntu/news/semester.html"));
        assertEquals("Початок семестру", screen.titleTextView.getText().toString());
        assertEquals("Заняття починаються першого вересня.", screen.textTextView.getText().toString());
        // The image arrives through Picasso on the main looper, so the test waits rather than
        // checking at once.
        waitFor(() -> screen.articleImageView.getDrawable() != null);

        screen.linkButton.performClick();
        Intent link = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://studdy.example/zntu/news/semester.html", link.getDataString());
    }

    @Test
    public void anEmptyLinkHidesTheButton() {
        ArticleActivity screen = open(ArticleActivity.class, article(""));
        assertEquals(View.GONE, screen.linkButton.getVisibility());
    }
}
