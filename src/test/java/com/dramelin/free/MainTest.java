/*
 * Tests of the main activity itself. They check that the four tabs turn the pager and that back
 * exits only on the second press. Other tests cover event 3004 turning to the shelf, and a first
 * launch that opens a partner book while importing a txt opened by ACTION_VIEW only once. The rest
 * cover the good-praise dialog, which depends on the launch count, and the stored push-alias flag.
 * Each launch builds a fresh MainActivity, and stored preferences carry from one launch to the
 * next within a test.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.ReadActivity;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.dialog.GoodPraiseDialog;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class MainTest extends AppTest {

    /**
     * Builds, sets up and idles a MainActivity; a null intent is passed for a plain launch.
     */
    private MainActivity launch(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    @Test
    public void tabsTurnThePagerAndBackExitsTwice() {
        MainActivity main = launch(null);
        ViewPager pager = main.findViewById(R.id.main_vp);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(MainActivity.TAB_HANDPICK, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_book_shop).performClick();
        idle();
        assertEquals(MainActivity.TAB_BOOK_SHOP, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_book_myself).performClick();
        idle();
        assertEquals(MainActivity.TAB_MY, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        idle();
        assertEquals(MainActivity.TAB_BOOKSHELF, pager.getCurrentItem());

        // The first back press only shows the exit tip and leaves the activity running; a second
        // press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backLeavesShelfEditModeWhenEvent3004TurnedToTheShelf() {
        // Puts 1001 on the server shelf so the shelf has a tile to long-press once event 3004 has
        // turned the pager to the shelf tab.
        RetrofitHelper.getBookService().updateShelfStatus(SystemUtils.getUid(), "1001", 0).blockingGet();
        MainActivity main = launch(null);
        EventBus.getDefault().post(new EventBusMessage(3004));
        idle();
        assertEquals(MainActivity.TAB_BOOKSHELF, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertTrue(BookshelfTest.tile(main, 0).performLongClick());
        idle();
        // Back is consumed while the shelf is in edit mode, hiding the edit bar and showing the
        // tab bar again.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bookshelf_edit).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.radio_group).getVisibility());
    }

    public static class PartnerProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bookid"});
            cursor.addRow(new Object[]{1, "1001"});
            cursor.addRow(new Object[]{2, "2002"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void firstLaunchOpensPartnerBookAndAnOpenedTxtGoesOnTheShelfOnce() throws Exception {
        Robolectric.setupContentProvider(PartnerProvider.class, "com.tjtv.provider");
        // The file name holds a space and the title must keep it as "my book", with the ".txt"
        // dropped.
        File file = BookshelfTest.txt(BookshelfTest.downloads(), "my book.txt", "第1章 来信\n信到了。\n第2章 回信\n");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        MainActivity main = launch(view);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), started.getComponent().getClassName());
        // Of the two provider rows, the first launch starts details for 2002, and the
        // first_open_app flag is cleared.
        assertEquals("2002", started.getStringExtra("book_id"));
        assertFalse(SharedPreUtils.getInstance().getBoolean("first_open_app", true));
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        assertEquals(Arrays.asList("my book", "+"), BookshelfTest.shelf(main));
        BookshelfTest.tile(main, 0).performClick();
        idle();
        ReadActivity reader = BookshelfTest.follow(main, ReadActivity.class);
        assertEquals(Arrays.asList("第1章 来信", "信到了。"), BookshelfTest.read(reader).subList(3, 5));

        // Only the first launch imports; the same file opened again is not added twice.
        MainActivity again = launch(view);
        // A second launch with the same ACTION_VIEW intent starts no partner book, adds no second
        // tile, and leaves external_file_path as an empty string.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(Arrays.asList("my book", "+"), BookshelfTest.shelf(again));
        assertEquals("", SharedPreUtils.getInstance().getString("external_file_path"));
    }

    @Test
    public void goodPraiseShowsFromTheThirdLaunch() {
        launch(null);
        launch(null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GoodPraiseDialog);
        launch(null);
        GoodPraiseDialog dialog = (GoodPraiseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_praise_close).performClick();
        idle();
        assertEquals(1, SharedPreUtils.getInstance().getInt("exit_praise_dialog", 0));

        MainActivity fourth = launch(null);
        dialog = (GoodPraiseDialog) ShadowDialog.getLatestDialog();
        // The go button stores good_praise as true and starts an intent with the market scheme.
        dialog.findViewById(R.id.tv_praise_go).performClick();
        assertTrue(SharedPreUtils.getInstance().getBoolean("good_praise", false));
        Intent market = shadowOf(fourth).getNextStartedActivity();
        assertEquals("market", market.getData().getScheme());

        // Resetting the recorded dialogs ensures a null latest dialog after the fifth launch means
        // that launch showed none.
        ShadowDialog.reset();
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushAliasIsAskedAndStaysUnsetOnFailure() {
        // The account is stored before launch; after the launch the boolean stored under that
        // account's key is still false.
        SharedPreUtils.getInstance().putString("user_account", "13800001111");
        launch(null);
        assertFalse(SharedPreUtils.getInstance().getBoolean("13800001111", false));
    }
}
