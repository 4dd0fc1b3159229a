/*
 * Tests of the book details page. Each test reaches the page from the featured tab or builds it
 * directly with a book_id extra, then checks the shown fields, the intro toggle, the paged related
 * lists, adding to and removing from the shelf, sharing, comments and failure toasts. The server's
 * shelf is read back as the record of what the page did. A Bus subscriber collects EventBus
 * message ids. The @After method resets the server copies and unregisters that subscriber.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.CommentsActivity;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.CommentsBean;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DetailsTest extends AppTest {

    /** Opens a book from the featured tab's first theme row. */
    private static BookDetailsActivity openFromFeatured(String title) {
        // Row 2 of the featured list is the theme row; tapping the given title there must start
        // BookDetailsActivity, which is then opened.
        MainActivity main = Ui.main();
        Ui.tap(Ui.row(main, 2), title);
        return Ui.open(main, BookDetailsActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static List<String> shelf() {
        // Reads the first 20 shelf entries for the current uid straight from the server and keeps
        // only their book ids, so assertions check the stored state rather than the UI.
        return RetrofitHelper.getBookService().getShelfBooks(SystemUtils.getUid(), 1, 20).blockingGet()
                .getBookList().stream().map(BookItemBean::getBookId).collect(Collectors.toList());
    }

    public static class Bus {
        final List<Integer> ids = new ArrayList<>();

        @Subscribe
        public void on(EventBusMessage msg) {
            ids.add(msg.getMsgId());
        }
    }

    /**
     * A fresh instance per test, since JUnit creates a new test object for each test method.
     */
    private final Bus bus = new Bus();

    @After
    public void serverAsItWas() {
        server.copies(null, null, 0);
        EventBus.getDefault().unregister(bus);
    }

    @Test
    public void detailsShowAndIntroRelatedShelfAndShareWork() {
        server.copies("2001", "瓷", 4); // 苏晚晴's 古言: 2001, 瓷1..瓷4, 长安小食记
        EventBus.getDefault().register(bus);
        BookDetailsActivity d = openFromFeatured("青瓷记");
        assertEquals("青瓷记", text(d, R.id.tv_book_title));
        assertEquals("苏晚晴", text(d, R.id.tv_author));
        // Before any shelf change the count is shown as "2140+"; after the add, the same view
        // reads "2141人收藏".
        assertEquals("2140+", text(d, R.id.tv_collection));
        assertEquals("902字  每周三更新", text(d, R.id.tv_words_number));

        TextView intro = d.findViewById(R.id.tv_short_info);
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_text_open).getVisibility());
        // The intro starts collapsed at 4 lines with the expand arrow visible; each tap on the
        // info area toggles between the full 5 lines and 4.
        assertEquals(4, intro.getLineCount());
        click(d, R.id.lin_book_info);
        assertEquals(5, intro.getLineCount());
        click(d, R.id.lin_book_info);
        assertEquals(4, intro.getLineCount());

        RecyclerView like = d.findViewById(R.id.detail_recyclerview_hot);
        // Five other books by the author page 3 at a time: 瓷1..瓷3, then 瓷4 and 长安小食记, then back to
        // the first page.
        assertEquals(Arrays.asList("瓷1", "瓷2", "瓷3"), Ui.titles(like));
        assertEquals(Arrays.asList("瓷1", "瓷2", "瓷3"), Ui.titles(d.findViewById(R.id.detail_recyclerview_author_other)));
        click(d, R.id.tv_change);
        assertEquals(Arrays.asList("瓷4", "长安小食记"), Ui.titles(like));
        click(d, R.id.tv_change); // past the last page: back to the first
        assertEquals(Arrays.asList("瓷1", "瓷2", "瓷3"), Ui.titles(like));

        click(d, R.id.tv_add_shelf);
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2001"), shelf());
        assertEquals(d.getString(R.string.string_bookcollection), text(d, R.id.tv_add_shelf));
        assertEquals("2141人收藏", text(d, R.id.tv_collection));
        click(d, R.id.tv_add_shelf);
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), shelf());
        // Adding and removing each post one message with id 2008, so the bus holds it twice.
        assertEquals(Arrays.asList(2008, 2008), bus.ids);

        click(d, R.id.iv_share);
        // Share starts a chooser wrapping an ACTION_SEND intent whose text begins with the title
        // line and ends with the book's bid parameter.
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("青瓷记\n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("bid=2001"));
    }

    @Test
    public void headerCollectTappedBeforeTheDetailsArriveWaitsForThem() {
        // Routing the io scheduler to a TestScheduler before the activity is built keeps the
        // details request queued, so the taps below happen before any data arrives.
        TestScheduler slowNetwork = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> slowNetwork);
        BookDetailsActivity d = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("book_id", "2001")).setup().get();
        click(d, R.id.iv_head_collection); // the details request has not been sent yet
        click(d, R.id.detail_center_catalog);
        // The catalog tap starts nothing while details are missing.
        assertNull(shadowOf(d).getNextStartedActivity());
        slowNetwork.triggerActions();
        // After the queued work runs, io goes back to trampoline so later requests finish at once.
        // The early collect tap added nothing, and only a tap made after the title appears adds
        // 2001.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        idle();
        assertEquals(Arrays.asList(), shelf());
        assertEquals("青瓷记", text(d, R.id.tv_book_title));
        click(d, R.id.iv_head_collection);
        assertEquals(Arrays.asList("2001"), shelf());
        assertEquals(d.getString(R.string.string_bookcollection), text(d, R.id.tv_add_shelf));
    }

    @Test
    public void aWrittenCommentIsStoredShownAndOpensWithItsReplies() {
        BookDetailsActivity d = openFromFeatured("长安小食记");
        // 长安小食记 has no comments, so the empty-comments image is shown until one is sent.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_no_commentd).getVisibility());
        click(d, R.id.tv_write_comments);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_comment)).setText("胡饼那段写得真香");
        dialog.findViewById(R.id.tv_add_comment_send).performClick();
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Sending shows a success toast and closes the dialog; the new comment becomes the
        // adapter's first item and the empty image is hidden.
        assertFalse(dialog.isShowing());

        RecyclerView comments = d.findViewById(R.id.recycler_third_comments);
        assertEquals(View.GONE, d.findViewById(R.id.iv_no_commentd).getVisibility());
        @SuppressWarnings("unchecked")
        CommentsBean mine = ((BaseListAdapter<CommentsBean>) comments.getAdapter()).getItem(0);
        assertEquals("胡饼那段写得真香", mine.getContent());
        // A reply is posted straight to the comment service under the new comment's code, so the
        // thread screen has a reply to list.
        RetrofitHelper.getCommentService().sendReply(SystemUtils.getUid(), mine.getCommentCode(), "同感",
                null, null, null, null).blockingGet();

        Ui.tap(comments, "胡饼那段写得真香");
        CommentsActivity thread = Ui.open(d, CommentsActivity.class);
        assertEquals("评论详情", text(thread, R.id.tv_title));
        assertNotNull(Ui.text(thread.findViewById(R.id.rv_comment_top), "胡饼那段写得真香"));
        assertNotNull(Ui.text(thread.findViewById(R.id.rv_comment_replies), "同感"));
    }

    @Test
    public void unknownBookClosesAndReadingOfflineSaysNoNetwork() {
        // Book id 9999 makes the details page toast "书本错误" and finish.
        BookDetailsActivity unknown = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("book_id", "9999")).setup().get();
        idle();
        assertEquals("书本错误", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());

        BookDetailsActivity d = openFromFeatured("青瓷记");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, tapping read only toasts "当前无网络" and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(d, R.id.tv_read);
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
