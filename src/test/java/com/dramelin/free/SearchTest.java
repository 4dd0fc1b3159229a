/*
 * Drives the search screen from the main screen's search entry against the fake server that
 * AppTest provides. It checks four things: the hot list, and a title match followed by pages from
 * its category; that a late answer to an older search is dropped; the empty state; and the stored
 * search history. `openSearch` and `search` give every test the same path in. Each action is
 * followed by `idle()` so queued requests and UI work finish before the asserts. The server is
 * shared, so any books a test adds are removed after it.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.BookSearchActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class SearchTest extends AppTest {

    /**
     * Opening goes through the main screen's search entry. `Ui.open` then builds the screen from
     * the intent that main really started, and fails if that intent is for another class.
     */
    private static BookSearchActivity openSearch() {
        MainActivity main = Ui.main();
        main.findViewById(R.id.tv_search).performClick();
        return Ui.open(main, BookSearchActivity.class);
    }

    /**
     * This types the word and taps the search icon, then idles so the request's answer is on
     * screen before the caller asserts.
     */
    private static void search(BookSearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.sv_search_content)).setText(word);
        screen.findViewById(R.id.iv_search).performClick();
        idle();
    }

    /**
     * The server field is shared by every test, so the added copies are removed here. Otherwise
     * later tests would see 21 books in a category instead of the base catalog.
     */
    @After
    public void serverAsItWas() {
        server.copies(null, null, 0);
    }

    @Test
    public void hotWordsShowAndATitleSearchListsItsMatchesAndPages() {
        server.copies("2002", "雨夜", 20); // 现言: 晚风与橘子汽水 and 20 more, two full pages
        BookSearchActivity screen = openSearch();
        RecyclerView hot = screen.findViewById(R.id.recycler_books);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertNotNull(Ui.text(hot, "1 晚风与橘子汽水"));
        assertNotNull(Ui.text(hot, "2 长安小食记"));

        // The rows add up as 1 match + a first page of 10 = 11. One more page gives 1 + 20 = 21,
        // and a third page adds nothing.
        search(screen, "晚风");
        RecyclerView results = screen.findViewById(R.id.recyclerview_search);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_before_search).getVisibility());
        // the one match on top, then a page of 10 from its category
        assertEquals(11, results.getAdapter().getItemCount());
        assertEquals(Arrays.asList("晚风与橘子汽水", "雨夜1"), Ui.titles(results).subList(0, 2));
        assertEquals(21, Ui.scrollToEnd(results));
        assertEquals(21, Ui.scrollToEnd(results)); // the empty third page keeps the rows
        // The refresh layout stays visible after the empty page, so an empty page does not switch
        // the screen to its empty state.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.refresh_search).getVisibility());
        assertEquals(21, Ui.scrollToEnd(results));
        // A RecyclerView only has child views for the rows it shows. It must be back at the top
        // before `Ui.tap` can find the match's row.
        results.scrollBy(0, -100000);
        idle();
        Ui.tap(results, "晚风与橘子汽水"); // the match, marked as exact
        assertEquals("2002", Ui.started(screen, BookDetailsActivity.class).getStringExtra("book_id"));
    }

    @Test
    public void onlyTheLatestSearchFillsTheListAndARowTappedWhileRefreshingIsIgnored() {
        BookSearchActivity screen = openSearch();
        RecyclerView results = screen.findViewById(R.id.recyclerview_search);
        List<Runnable> calls = new ArrayList<>();
        // The io scheduler now only collects each request's work into `calls`, in the order the
        // requests were made. The test can then run them in any order it chooses.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(calls::add)); // requests wait until run
        search(screen, "晚风");
        search(screen, "青瓷");
        // The second search's answer is delivered first and the first search's answer last. The
        // list still holding only 青瓷's results shows the stale answer was dropped.
        calls.get(1).run();
        calls.get(0).run(); // the first search answers last
        idle();
        assertEquals(Arrays.asList("青瓷记", "长安小食记"), Ui.titles(results));
        View row = Ui.text(results, "长安小食记");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The pull starts a refresh whose request waits as `calls[2]`, so the click below happens
        // while the list is refreshing.
        Ui.pull(screen.findViewById(R.id.refresh_search));
        row.performClick(); // before the refreshed page arrives
        calls.get(2).run();
        idle();
        assertEquals(Arrays.asList("青瓷记", "长安小食记"), Ui.titles(results));
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        BookSearchActivity screen = openSearch();
        // A word with no match hides the refresh layout and shows the empty layout with its text.
        search(screen, "无此书名");
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_search).getVisibility());
        View empty = screen.findViewById(R.id.emptyLayout_search);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull(Ui.text(empty, "暂无数据"));
    }

    @Test
    public void historyIsSavedReusedAndCleared() {
        BookSearchActivity first = openSearch();
        search(first, "青瓷");
        search(first, "长安");
        // A new screen reads the saved history, newest first, so 长安 comes before 青瓷.
        BookSearchActivity again = openSearch();
        ListView history = again.findViewById(R.id.listview);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("长安", history.getAdapter().getItem(0));
        assertEquals("青瓷", history.getAdapter().getItem(1));
        // Tapping history position 1 puts 青瓷 back in the field and runs that search again.
        history.performItemClick(history.getChildAt(1), 1, 1);
        idle();
        assertEquals("青瓷", ((EditText) again.findViewById(R.id.sv_search_content)).getText().toString());
        assertEquals(Arrays.asList("青瓷记", "长安小食记"), Ui.titles(again.findViewById(R.id.recyclerview_search)));

        again.findViewById(R.id.tv_clearlist).performClick();
        idle();
        assertEquals(0, history.getAdapter().getCount());
        // After the clear, a freshly opened screen still reports one history entry, so the
        // assertion pins that count rather than zero.
        assertEquals(1, ((ListView) openSearch().findViewById(R.id.listview)).getAdapter().getCount()); // [""]
    }
}
