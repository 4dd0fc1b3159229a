/*
 * Tests the "me" tab of MainActivity under Robolectric. Most tests open the tab with meTab and tap
 * rows through tap. They then check the Intent that was started, a toast, the clipboard or a
 * stored preference. mainCtl keeps the controller of the newest MainActivity, so after a
 * night-mode recreate the test reads the new instance from it. The push test skips the UI and
 * calls the application's notificationClickHandler directly with messages built by push. Steps
 * inside a test rely on state that persists between them: SharedPreUtils, BookRepository, the
 * chapter cache directory and AppCompatDelegate's default night mode.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramelin.free.activity.AboutUsActivity;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.BookReadRecordsActivity;
import com.dramelin.free.activity.WebViewActivity;
import com.dramelin.free.bean.BookRecordBean;
import com.dramelin.free.constant.Constants;
import com.dramelin.free.dialog.StartAdDialog;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.local.BookRepository;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MeTabTest extends AppTest {

    /**
     * Controller of the MainActivity built by the last meTab call. After the activity is
     * recreated, mainCtl.get() returns the new instance, which the night-mode test compares with
     * the old one.
     */
    private ActivityController<MainActivity> mainCtl;

    private MainActivity meTab() {
        // setup() creates, starts and resumes the activity. idle() runs after setup and again
        // after the tab click, so callers read views only once both steps have been processed.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        mainCtl.get().findViewById(R.id.main_tab_book_myself).performClick();
        idle();
        return mainCtl.get();
    }

    /** Taps a row of the me tab and returns the Intent it started. */
    private static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap returns
        // only what its own click started, or null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static BookRecordBean record(String bookId, String title, int chapter, long time) {
        // Builds the record without saving it. The chapter is zero-based, as the test shows:
        // chapter 2 is displayed as "读到第3章".
        BookRecordBean r = new BookRecordBean();
        r.setBookId(bookId);
        r.setTitle(title);
        r.setChapter(chapter);
        r.setTime(time);
        return r;
    }

    @Test
    public void startPopupShowsOncePerDayAndOpensItsBook() {
        // The first meTab in a test shows StartAdDialog over the tab. Clicking its image opens the
        // details of book "2003" and dismisses the dialog.
        MainActivity main = meTab();
        StartAdDialog popup = (StartAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("新书推荐", ((TextView) popup.findViewById(R.id.tv_start_ad_title)).getText().toString());
        popup.findViewById(R.id.iv_start_ad_img).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2003", details.getStringExtra("book_id"));
        assertFalse(popup.isShowing());

        // reset() clears the latest dialog, so the null that follows proves the second meTab
        // showed nothing new, not just that the first popup was gone.
        ShadowDialog.reset();
        meTab();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recentReadingAboutAndClearCache() throws Exception {
        // Two records saved with times 1000 and 5000. The list below puts the 5000 record,
        // "长安小食记", first and the 1000 one second.
        BookRepository.getInstance().saveBookRecord(record("1001", "雨巷修表人", 2, 1000L));
        BookRepository.getInstance().saveBookRecord(record("2003", "长安小食记", 0, 5000L));
        MainActivity main = meTab();

        Intent intent = tap(main, R.id.rl_recent_read);
        assertEquals(BookReadRecordsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the records screen is built
        // from the captured intent.
        BookReadRecordsActivity records = Robolectric.buildActivity(BookReadRecordsActivity.class, intent).setup().get();
        idle();
        RecyclerView rv = records.findViewById(R.id.rv_read_records);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("长安小食记", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_record_title)).getText().toString());
        // Row 1 is book 1001, saved with chapter 2, which shows as chapter 3.
        assertEquals("读到第3章", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_record_progress)).getText().toString());
        // Clicking the row opens BookDetailsActivity for that record's book id.
        rv.getChildAt(1).performClick();
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("book_id"));

        intent = tap(main, R.id.rl_about_us);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("全民追书", ((TextView) about.findViewById(R.id.tv_about_app_name)).getText().toString());
        // The version line is built from BuildConfig.VERSION_NAME, so the expectation follows the
        // build rather than a fixed string.
        assertEquals("版本 " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        // Puts a chapter file under the book's folder in bookCacheDir so that clearing has
        // something to delete. Afterwards the book's folder is gone but bookCacheDir itself still
        // exists.
        File chapter = new File(Constants.bookCacheDir + "1001", "100101.txt");
        chapter.getParentFile().mkdirs();
        Files.write(chapter.toPath(), "第一章".getBytes("UTF-8"));
        tap(main, R.id.rl_clear);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(chapter.getParentFile().exists());
        assertTrue(new File(Constants.bookCacheDir).exists());
    }

    @Test
    public void nightModeFlipsRecreatesAndAppliesOnNextStart() {
        MainActivity main = meTab();
        // One tap stores is_night as true, switches AppCompatDelegate to night mode and recreates
        // the activity. The new instance shows the switch checked and the label that offers day
        // mode.
        tap(main, R.id.rl_time_mode);
        assertTrue(SharedPreUtils.getInstance().getBoolean("is_night", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MainActivity recreated = mainCtl.get();
        assertNotSame(main, recreated);
        assertTrue(((SwitchCompat) recreated.findViewById(R.id.switch_compat)).isChecked());
        assertEquals("日间模式", ((TextView) recreated.findViewById(R.id.tv_time_mode)).getText().toString());

        // A new process starts in day mode until the application reads is_night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((LekuApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Running the application's onCreate again reads the stored is_night and sets night mode
        // back to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        tap(recreated, R.id.rl_time_mode);
        // A default of true makes this assertion pass only when false was actually written, not
        // when the key is missing.
        assertFalse(SharedPreUtils.getInstance().getBoolean("is_night", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    private static UMessage push(String extra) throws Exception {
        // A fixed notification message; the caller's JSON is nested under "extra", where the
        // handler reads "type" and "value".
        JSONObject raw = new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"t\"}}");
        raw.put("extra", new JSONObject(extra));
        return new UMessage(raw);
    }

    @Test
    public void pushClicksOpenTheirTargets() throws Exception {
        // Four cases: type "1" opens a book's details with value as book_id; type "4" opens
        // WebViewActivity on the value URL; no type opens GuideActivity; type "2" starts nothing.
        LekuApplication app = (LekuApplication) RuntimeEnvironment.getApplication();
        app.notificationClickHandler.dealWithCustomAction(app, push("{\"type\":\"1\",\"value\":\"2001\"}"));
        Intent book = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2001", book.getStringExtra("book_id"));

        app.notificationClickHandler.dealWithCustomAction(app, push("{\"type\":\"4\",\"value\":\"http://127.0.0.1/h5/welfare.html\"}"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen is built from the captured intent, and its WebView's last loaded URL must
        // be the pushed value.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/h5/welfare.html", shadowOf(view).getLastLoadedUrl());

        app.notificationClickHandler.dealWithCustomAction(app, push("{\"value\":\"2001\"}"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        app.notificationClickHandler.dealWithCustomAction(app, push("{\"type\":\"2\",\"value\":\"x\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void feedbackRateQqGroupAndCopy() throws Exception {
        // Stores an account so the copied user info starts with it.
        SharedPreUtils.getInstance().putString("user_account", "13800003333");
        MainActivity main = meTab();
        Intent mail = tap(main, R.id.rl_suggest);
        // The feedback intent uses "mailto:" as its data and carries a JSON text with the app
        // name, the stored uid and the version.
        assertEquals("mailto:", mail.getDataString());
        JSONObject info = new JSONObject(mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("全民追书", info.getString("AppName"));
        assertEquals(SharedPreUtils.getInstance().getString("uid"), info.getString("uid"));
        assertEquals(BuildConfig.VERSION_NAME, info.getString("版本号"));

        // Rating opens the market page for this package; the QQ group row opens a URI with the
        // shown prefix.
        assertEquals("market://details?id=com.dramelin.free", tap(main, R.id.rl_support).getDataString());
        assertTrue(tap(main, R.id.rl_add_qq).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));

        tap(main, R.id.tv_copy);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is passed as the assertion message, so a failure prints what was
        // actually copied.
        assertTrue(copied, copied.startsWith("个人ID：13800003333\n手机信息："));
        assertTrue(copied, copied.endsWith("App版本：" + BuildConfig.VERSION_NAME));
    }
}
