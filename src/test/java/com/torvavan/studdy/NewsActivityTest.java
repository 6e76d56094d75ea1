/*
 * Checks the news list: three stories with an ad row at position one, and taps on a story or its
 * picture opening the article screen with that story's extras. It also checks that an empty news
 * reply leaves the list without rows.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewsActivityTest extends AppTest {
    /**
     * Gives each test its own folder for the server files written by withServerData, removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Binds a fresh holder straight from the adapter, so any position can be checked whether or
     * not the list has laid it out.
     */
    static NewsRecyclerViewAdapter.MyViewHolder row(RecyclerView list, int position) {
        NewsRecyclerViewAdapter adapter = (NewsRecyclerViewAdapter) list.getAdapter();
        // Every position is bound into a holder of the same type 0; the ad row differs only in
        // which of its views are visible.
        NewsRecyclerViewAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void listsTheNewsWithTheAdSecondAndATapOpensTheArticle() {
        choose("zntu");
        NewsActivity screen = open(NewsActivity.class);
        waitFor(() -> screen.newsListView.getAdapter() != null);
        // Four rows for three stories: the ad takes position 1, so stories sit at 0, 2 and 3.
        assertEquals(4, screen.newsListView.getAdapter().getItemCount());

        NewsRecyclerViewAdapter.MyViewHolder first = row(screen.newsListView, 0);
        assertEquals("Початок семестру", first.newsTitle.getText().toString());
        assertEquals("01.09.2026", first.newsDate.getText().toString());
        NewsRecyclerViewAdapter.MyViewHolder ad = row(screen.newsListView, 1);
        assertEquals(View.VISIBLE, ad.adView.getVisibility());
        assertEquals(View.GONE, ad.newsTitle.getVisibility());
        NewsRecyclerViewAdapter.MyViewHolder last = row(screen.newsListView, 3);
        assertEquals("Зимова сесія", last.newsTitle.getText().toString());

        first.itemView.performClick();
        Intent article = nextStarted(screen);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Заняття починаються першого вересня.", article.getStringExtra("text"));
        assertEquals("http://studdy.example/zntu/news/semester.html", article.getStringExtra("link"));

        row(screen.newsListView, 2).newsImage.performClick();
        article = nextStarted(screen);
        assertEquals("День відкритих дверей", article.getStringExtra("title"));
        assertEquals("15.10.2026", article.getStringExtra("date"));
        assertEquals("http://api.example/images/news2.png", article.getStringExtra("image"));
    }

    @Test
    public void noNewsShowsAnEmptyList() throws IOException {
        choose("zntu");
        withServerData(folder.getRoot().toPath(), () -> {
            NewsActivity screen = open(NewsActivity.class);
            waitFor(() -> screen.newsListView.getAdapter() != null);
            // A further idle lets the layout triggered by the empty adapter run before the
            // children are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, screen.newsListView.getChildCount());
        }, "zntu/news/news.php", "{\"news\": []}");
    }
}
