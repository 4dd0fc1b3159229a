/*
 * Covers the book shop tab, the library, a tag list and the ranking screen against the fake
 * server. `setDown` makes requests fail, and a collecting io scheduler makes answers arrive out of
 * order. Gestures go through `Ui.pull` and the local `pullUp`, which drive the refresh layout's
 * own touch handling. After each test the server gets back its base catalog and works again, since
 * every test shares it.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelin.free.activity.BookTagActivity;
import com.dramelin.free.activity.ClassifyListActivity;
import com.dramelin.free.activity.RankingListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class ShopTest extends AppTest {

    @After
    public void serverAsItWas() {
        server.copies(null, null, 0);
        server.setDown(false);
    }

    @Test
    public void shopGridReloadsOnAPullAfterAnErrorAndOpensACategoryWhoseBooksPageBy20() {
        // Taken together, `setDown(true)` before the tab opens means its first load fails and the
        // empty layout shows.
        server.copies("2002", "雨夜", 20); // 21 books in 现言
        server.setDown(true);
        MainActivity main = Ui.main();
        main.findViewById(R.id.main_tab_book_shop).performClick();
        idle();
        RecyclerView grid = main.findViewById(R.id.recycler_book_shop);
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyLayout_book_shop).getVisibility());
        // This failed refresh must still end. While the refresh layout is refreshing or loading,
        // its `directionFor` gives 0, so every later pull, including the one that loads the grid,
        // would be ignored.
        Ui.pull(main.findViewById(R.id.refresh_book_shop)); // fails too, and ends its refresh
        // A load-more left running would block the final pull in the same way. Pushing up here
        // checks that nothing is left in that state.
        pullUp(main.findViewById(R.id.refresh_book_shop)); // there is no next page to load
        server.setDown(false);
        Ui.pull(main.findViewById(R.id.refresh_book_shop));
        assertEquals(View.GONE, main.findViewById(R.id.emptyLayout_book_shop).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        Ui.tap(grid, "现言");
        BookTagActivity tag = Ui.open(main, BookTagActivity.class);
        assertEquals("现言", ((TextView) tag.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = tag.findViewById(R.id.recyclerview_type);
        // Of the 21 books in 现言, the first page holds 20.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("晚风与橘子汽水", "雨夜1", "雨夜2"), Ui.titles(list).subList(0, 3));
        // Position 2 is the third row and carries rank 3, so the top three of the first page are
        // numbered 1 to 3.
        assertEquals(3, Ui.book(list, 2).getIndex()); // the first page's top three are ranked
        // The second page adds the one remaining book, for 21, and a further scroll leaves 21.
        assertEquals(21, Ui.scrollToEnd(list));
        assertEquals(21, Ui.scrollToEnd(list));
    }

    @Test
    public void libraryListsTheChannelsCategoriesAndPagesTheChosenOneBy20() {
        server.copies("2002", "雨夜", 20);
        MainActivity main = Ui.main();
        // Row 1 is the icons row of the featured tab. Its 书库 entry opens the library.
        Ui.tap(Ui.row(main, 1), "书库");
        ClassifyListActivity lib = Ui.open(main, ClassifyListActivity.class);
        assertEquals("书库", ((TextView) lib.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView categories = lib.findViewById(R.id.rv_book_classify);
        RecyclerView books = lib.findViewById(R.id.recycler_book_shop);
        assertEquals(2, categories.getAdapter().getItemCount());
        // With no tap yet, the first category, 古言, is shown.
        assertEquals(Arrays.asList("青瓷记", "长安小食记"), Ui.titles(books)); // 古言, the first, is chosen
        Ui.tap(categories, "现言");
        assertEquals(20, books.getAdapter().getItemCount());
        assertEquals(21, Ui.scrollToEnd(books));
        assertEquals(21, Ui.scrollToEnd(books));

        // The list returns to the top and 现言 is tapped again, so the load-more below asks for 现言's
        // second page.
        books.scrollBy(0, -100000);
        Ui.tap(categories, "现言"); // its first page again
        List<Runnable> calls = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(calls::add)); // requests wait until run
        // This second-page request waits as `calls[0]`. The tap on 古言 queues `calls[1]`, and
        // running 1 before 0 delivers the stale page last. The list must then still hold only 古言's
        // books.
        Ui.scrollToEnd(books);
        Ui.tap(categories, "古言"); // while 现言's second page is on its way
        calls.get(1).run();
        calls.get(0).run(); // which answers last
        idle();
        assertEquals(Arrays.asList("青瓷记", "长安小食记"), Ui.titles(books));
    }

    /** A finger pushing a refresh layout up at its list's end, which loads more. */
    private static void pullUp(View layout) {
        // One timestamp serves as both down time and event time for all three events, so they read
        // as one gesture.
        long t = SystemClock.uptimeMillis();
        // Finger Y goes from 420 to 200 to 20. The first move is 220 px up, past the touch slop,
        // which sets the up direction when the list is at its end. The release is 400 px above the
        // down point, which is meant to be past the refresh layout's load-more threshold.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 420}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 20}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        idle();
    }

    @Test
    public void tagListRetriesFromItsEmptyLayoutAfterAnError() {
        server.copies("2002", "雨夜", 20); // 21 books tagged 甜宠
        MainActivity main = Ui.main();
        Ui.tap(Ui.row(main, 1), "甜宠");
        // The server goes down only after the tag tap, so it is the tag screen's own first request
        // that fails, shows the empty layout and toasts 加载失败.
        server.setDown(true);
        BookTagActivity tag = Ui.open(main, BookTagActivity.class);
        View empty = tag.findViewById(R.id.emptyLayout_type);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        server.setDown(false);
        // Clicking the empty layout retries. Once it loads, the list holds the first page of 20
        // and the empty layout hides.
        empty.performClick();
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(20, ((RecyclerView) tag.findViewById(R.id.recyclerview_type)).getAdapter().getItemCount());
    }

    @Test
    public void rankingShowsTwoTabsEachWithItsChannelsBooksOnPull() {
        MainActivity main = Ui.main();
        Ui.tap(Ui.row(main, 1), "排行");
        RankingListActivity rank = Ui.open(main, RankingListActivity.class);
        View tabs = rank.findViewById(R.id.lines_indicator);
        assertNotNull(Ui.text(tabs, "人气榜"));
        List<Fragment> pages = rank.getSupportFragmentManager().getFragments();
        // The ranking screen holds two fragment pages. Each loads its channel's books when its
        // refresh layout is pulled.
        assertEquals(2, pages.size());
        Ui.pull(pages.get(0).getView().findViewById(R.id.refresh_book_shop));
        assertEquals(Arrays.asList("星火燎原录", "雨巷修表人", "北港夜航"),
                Ui.titles(pages.get(0).getView().findViewById(R.id.recycler_book_shop)));
        // After switching to the second tab, that page's own refresh layout is pulled and shows a
        // different list.
        Ui.tap(tabs, "收藏榜");
        Ui.pull(pages.get(1).getView().findViewById(R.id.refresh_book_shop));
        assertEquals(Arrays.asList("晚风与橘子汽水", "青瓷记", "长安小食记"),
                Ui.titles(pages.get(1).getView().findViewById(R.id.recycler_book_shop)));
    }
}
