/*
 * Tests of the featured (handpick) tab on the main screen. They cover its eight sections, paging
 * the "more" list by 15, retrying a failed page, the turning search hint, the error layout with
 * tap and pull retry, and where each section's taps lead. The fake server's book copies, down flag
 * and title list are changed per test and restored afterwards, in the @After method or in a
 * finally block, so tests stay independent.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.BookTagActivity;
import com.dramelin.free.activity.ClassifyListActivity;
import com.dramelin.free.activity.RankingListActivity;
import com.dramelin.free.activity.WebViewActivity;
import com.dramelin.free.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FeaturedTest extends AppTest {

    @After
    public void serverAsItWas() {
        server.copies(null, null, 0);
        server.setDown(false);
    }

    /** The banner's pages. */
    static ViewGroup banner(MainActivity main) {
        // The banner view's first child holds its pages, so its child count is the number of
        // banner pages.
        return (ViewGroup) ((ViewGroup) Ui.row(main, 0).findViewById(R.id.home_banner)).getChildAt(0);
    }

    @Test
    public void homeLoadsItsSectionsAndPagesMoreBooksBy15() {
        server.copies("2002", "雨夜", 16); // 19 female books
        MainActivity main = Ui.main();
        RecyclerView home = main.findViewById(R.id.home_recyclerView);
        // The featured list has eight rows, from the banner at row 0 to the type row at row 7, and
        // the banner has two pages.
        assertEquals(8, home.getAdapter().getItemCount());
        assertEquals(2, banner(main).getChildCount());
        for (String shown : new String[]{"书库", "排行", "古言", "甜宠", "主编力荐", "热门连载", "完本精选",
                "根据你选择的阅读口味推荐", "分类精选", "现言", "青瓷记", "晚风与橘子汽水"}) {
            assertNotNull(shown, Ui.text(home, shown));
        }
        assertNotNull(Ui.row(main, 4).findViewById(R.id.item_personal_book_theme));

        RecyclerView more = main.findViewById(R.id.rv_home_more);
        NestedScrollView scroll = main.findViewById(R.id.nest_scroll_view);
        // the failed second page is asked for again on the next pull up
        for (int expected : new int[]{15, 15, 19, 19}) {
            server.setDown(more.getAdapter().getItemCount() == 15 && expected == 15);
            // Scrolling to the top and then far past the end makes every pass reach the bottom
            // afresh and trigger a load.
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100000);
            idle();
            assertEquals(expected, more.getAdapter().getItemCount());
        }
        assertEquals(Arrays.asList("晚风与橘子汽水", "雨夜1"), Ui.titles(more).subList(0, 2));

        // 9002: tapping the open featured tab again scrolls back to the top
        assertTrue(scroll.getScrollY() > 0);
        // Tapping the featured tab while it is already open must scroll its content back to 0.
        main.findViewById(R.id.main_tab_handpick).performClick();
        idle();
        assertEquals(0, scroll.getScrollY());
    }

    /** The search hint once it differs from was, waiting up to 3.5 s (the hint turns every 2.8 s). */
    static CharSequence nextHint(TextView search, CharSequence was) throws InterruptedException {
        // Polls every 100 ms, idling each time, for at most 35 rounds (3.5 s), and returns the
        // hint even when it never changed, which is what the tests rely on to prove a hint stays
        // put.
        for (int i = 0; i < 35 && String.valueOf(was).equals(String.valueOf(search.getHint())); i++) {
            Thread.sleep(100);
            idle();
        }
        return search.getHint();
    }

    @Test
    public void searchHintTurnsAndSurvivesEmptyTitleLists() throws Exception {
        MainActivity main = Ui.main();
        TextView search = main.findViewById(R.id.tv_search);
        CharSequence first = search.getHint();
        assertNotNull(first);
        CharSequence second = nextHint(search, first);
        assertNotEquals(first, second);

        // an empty or missing title list leaves the hint as it is, while the hint thread goes on
        List<String> titles = server.titleList(Collections.emptyList());
        try {
            Ui.pull(main.findViewById(R.id.home_refresh));
            // After a refresh that yields an empty title list, the hint stays the same through the
            // full wait; a null list, checked right after its refresh, also leaves the hint
            // unchanged.
            assertEquals(second, nextHint(search, second));
            server.titleList(null);
            Ui.pull(main.findViewById(R.id.home_refresh));
            assertEquals(second, search.getHint());
        } finally {
            server.titleList(titles);
        }
    }

    @Test
    public void serverDownShowsTheEmptyLayoutAndTapOrPullRetries() {
        // With the server down the tab shows the error layout and no rows; a tap on that layout,
        // once the server is up, reloads all eight rows and hides it.
        server.setDown(true);
        MainActivity main = Ui.main();
        View empty = main.findViewById(R.id.emptyLayout_hand_pick);
        RecyclerView home = main.findViewById(R.id.home_recyclerView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull(Ui.text(empty, "加载失败，点击重试"));
        assertEquals(0, home.getAdapter().getItemCount());

        server.setDown(false);
        empty.performClick();
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(8, home.getAdapter().getItemCount());

        // pull to refresh asks the server again
        server.setDown(true);
        // A pull to refresh also asks the server again: down shows the error layout, up hides it
        // and restores the eight rows.
        Ui.pull(main.findViewById(R.id.home_refresh));
        assertEquals(View.VISIBLE, empty.getVisibility());
        server.setDown(false);
        Ui.pull(main.findViewById(R.id.home_refresh));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(8, home.getAdapter().getItemCount());
    }

    @Test
    public void sectionsOpenBooksListsAndPagesAndAChoiceReloads() {
        MainActivity main = Ui.main();
        ViewGroup banner = banner(main);
        // Banner page 0 opens details for 2002; page 1 opens the web view, whose last loaded URL
        // is checked.
        banner.getChildAt(0).performClick();
        assertEquals("2002", Ui.started(main, BookDetailsActivity.class).getStringExtra("book_id"));
        banner.getChildAt(1).performClick();
        WebViewActivity web = Ui.open(main, WebViewActivity.class);
        assertEquals("http://127.0.0.1/h5/welfare.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        View icons = Ui.row(main, 1);
        Ui.tap(icons, "书库");
        Intent lib = Ui.started(main, ClassifyListActivity.class);
        assertEquals("书库", lib.getStringExtra("title_name"));
        // Under the female preference, the library and ranking icons pass type_name_num 1;
        // category icons pass their type code and name, and tag icons pass the tag.
        assertEquals(1, lib.getIntExtra("type_name_num", -1)); // female
        Ui.tap(icons, "排行");
        assertEquals(1, Ui.started(main, RankingListActivity.class).getIntExtra("type_name_num", -1));
        Ui.tap(icons, "古言");
        Intent cate = Ui.started(main, BookTagActivity.class);
        assertEquals("3", cate.getStringExtra("type_book_list"));
        assertEquals("古言", cate.getStringExtra("type_name"));
        Ui.tap(icons, "甜宠");
        assertEquals("甜宠", Ui.started(main, BookTagActivity.class).getStringExtra("tag_book_list"));

        Ui.tap(Ui.row(main, 2), "青瓷记"); // theme row
        assertEquals("2001", Ui.started(main, BookDetailsActivity.class).getStringExtra("book_id"));
        Ui.tap(Ui.row(main, 3), "晚风与橘子汽水"); // recommend row, its top book
        assertEquals("2002", Ui.started(main, BookDetailsActivity.class).getStringExtra("book_id"));
        Ui.tap(Ui.row(main, 7), "现言"); // type row
        Intent type = Ui.started(main, BookTagActivity.class);
        assertEquals("4", type.getStringExtra("type_book_list"));
        assertEquals("现言", type.getStringExtra("type_name"));

        // personal row -> preference choice -> 9001 reloads the featured tab for the new channel
        Ui.row(main, 4).findViewById(R.id.item_personal_book_theme).performClick();
        SexChoiceActivity sex = Ui.open(main, SexChoiceActivity.class);
        sex.findViewById(R.id.iv_boy).performClick();
        Ui.open(sex, TypeChoiceActivity.class).findViewById(R.id.btn_type_choice_enter).performClick();
        idle();
        assertEquals("male", SharedPreUtils.getInstance().getString("preference"));
        View home = main.findViewById(R.id.home_recyclerView);
        assertNotNull(Ui.text(home, "都市"));
        assertNotNull(Ui.text(home, "星火燎原录"));
        assertNull(Ui.text(home, "青瓷记"));
        Ui.tap(Ui.row(main, 1), "书库");
        ClassifyListActivity maleLib = Ui.open(main, ClassifyListActivity.class);
        assertEquals(0, maleLib.getIntent().getIntExtra("type_name_num", -1));
        // 都市, the male channel's first category, lists its own books only
        assertEquals(Arrays.asList("雨巷修表人", "北港夜航"), Ui.titles(maleLib.findViewById(R.id.recycler_book_shop)));
    }
}
