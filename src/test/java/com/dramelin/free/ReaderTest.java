/*
 * Drives ReadActivity the way a user reaches it. details builds BookDetailsActivity for a book id,
 * open clicks its read button, and start builds the reader from the captured intent, keeping the
 * controller in reader so a test can pause, destroy or fetch a recreated instance. Page content is
 * read through shown, which renders the PageView onto a bitmap canvas and lists what ShadowCanvas
 * recorded. Positions come from the PageLoader. touch, key, click and settle send input and then
 * idle, so each assertion sees its effect. clearChapterCache runs before every test because the
 * chapter cache directory persists from one test to the next.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dramelin.free.activity.BookCategoryActivity;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.MoreSettingActivity;
import com.dramelin.free.activity.ReadActivity;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.constant.Constants;
import com.dramelin.free.dialog.AddShelfDialog;
import com.dramelin.free.dialog.ReadSettingDialog;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.CacheUtil;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.local.BookRepository;
import com.dramelin.free.utils.local.ReadSettingManager;
import com.dramelin.free.widget.page.PageLoader;
import com.dramelin.free.widget.page.PageStyle;
import com.dramelin.free.widget.page.PageView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The reader, from the book details' read button, on a small screen so that a chapter spans pages. */
@Config(qualifiers = "w320dp-h200dp")
public class ReaderTest extends AppTest {

    /**
     * Controller of the reader built by the last start call. After a night-mode recreate,
     * reader.get() returns the new instance, and tests pause or destroy the reader through it.
     */
    private ActivityController<ReadActivity> reader;

    @Before
    public void clearChapterCache() {
        // Constants.bookCacheDir outlives a test (a static): chapters cached by others must not be read as ours.
        CacheUtil.getInstance().delete(Constants.bookCacheDir, true);
    }

    private BookDetailsActivity details(String bookId) {
        // The book id goes in as the "book_id" extra, the key the reader and other screens also
        // use when opening details. idle() runs before the activity is returned, so callers act on
        // it only after setup has been processed.
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("book_id", bookId)).setup().get();
        idle();
        return details;
    }

    private ReadActivity start(Intent intent) {
        reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        idle();
        return reader.get();
    }

    private ReadActivity open(String bookId) {
        BookDetailsActivity details = details(bookId);
        details.findViewById(R.id.tv_read).performClick();
        idle();
        // The read button's intent is taken from the shadow and built here, since Robolectric does
        // not start it.
        return start(shadowOf(details).getNextStartedActivity());
    }

    private static PageLoader loader(ReadActivity read) {
        // The PageLoader behind the page view; its chapter and page positions are zero-based.
        return ((PageView) read.findViewById(R.id.read_pv_page)).getPageLoader(null);
    }

    private static int pages(ReadActivity read) {
        // The progress bar runs from 0 to the last page index, so a max of 1 means 2 pages.
        return ((SeekBar) read.findViewById(R.id.read_sb_chapter_progress)).getMax() + 1;
    }

    private static ShadowCanvas draw(ReadActivity read) {
        PageView view = read.findViewById(R.id.read_pv_page);
        // The bitmap matches the view's size; ShadowCanvas records each draw call on it instead of
        // real pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** What the page view draws: "draw color ..." then its text runs, one a line. */
    private static String shown(ReadActivity read) {
        ShadowCanvas drawn = draw(read);
        // The regex drops the description's leading "Bitmap..." part up to the first 'd', so the
        // result starts at "draw color". Each drawn text run is then appended on its own line,
        // giving e.g. "draw color N\n<title>\n1/2\n...".
        StringBuilder text = new StringBuilder(drawn.getDescription().replaceAll("^Bitmap[^d]*", "")).append('\n');
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) text.append(drawn.getDrawnTextEvent(i).text).append('\n');
        return text.toString();
    }

    /** A finger down at one fraction of the page's width and up at another (the same: a tap). */
    private static void touch(ReadActivity read, float from, float to) {
        PageView view = read.findViewById(R.id.read_pv_page);
        // Touches at mid-height. The tests show that x decides the effect: 0.9 turns forward, 0.1
        // turns back, 0.5 opens the menus.
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        // The move is what turns a down at 0.8 and up at 0.2 into a swipe that goes forward.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, view.getWidth() * to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        idle();
    }

    /** Lets animations run: a second passes, then the window draws a frame. */
    private static void settle(Activity activity) {
        // idleFor advances the main looper's clock by a second and runs what falls due. Drawing
        // the decor view then gives views such as the drawer a frame to finish on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private static boolean key(Activity activity, int keyCode) {
        // Returns whether the down event was handled. Volume keys return false until volume page
        // turning is enabled.
        boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
        return down;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of a TextView in an activity or a dialog. */
    private static String text(Object window, int id) {
        // Activity and Dialog share no findViewById supertype, hence the instanceof.
        View view = window instanceof Activity ? ((Activity) window).findViewById(id) : ((Dialog) window).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    @Test
    @Config(instrumentedPackages = "com.dramelin.free.activity") // its clock follows the looper's
    public void readTurnsPagesCrossesChaptersAndResumes() {
        // Book 1002 has three chapters, and its first chapter fills two pages on this screen.
        ReadActivity read = open("1002");
        PageLoader loader = loader(read);
        assertEquals(3, loader.getChapterCategory().size());
        String page = shown(read);
        // The page starts with the background colour, then the chapter title, then "1/2"; it
        // contains the opening paragraph but not the chapter's last line.
        assertTrue(page, page.startsWith("draw color " + color(R.color.reader_bg_0) + "\n第一章 铁匠铺的少年\n1/2\n"));
        assertTrue(page, page.contains("\n第一章 铁匠铺的少年\n\u3000\u3000青石镇的铁匠铺在镇子最东头"));
        assertFalse(page, page.contains("那点火"));
        // A clock in the form "dd:dd" follows the page count.
        assertTrue(page, page.matches("(?s).*\\n1/2\\n\\d\\d:\\d\\d\\n.*"));
        // The last rectangle drawn is the battery's fill. After a level-20 broadcast it is 0.2 of
        // the width measured before, within 0.01.
        float full = draw(read).getLastDrawnRect().rect.width(); // the battery's filled part
        read.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        idle();
        assertEquals(0.2f * full, draw(read).getLastDrawnRect().rect.width(), 0.01f);
        // Opening the chapter writes it to bookCacheDir + "1002/100201.txt"; the file is gone
        // again once the reader is destroyed.
        File cached = new File(Constants.bookCacheDir + "1002/100201.txt");
        assertTrue(cached.isFile());

        // A right tap goes to page 2/2, which ends with the chapter's last line. A left tap goes
        // back to page 0, and a right-to-left swipe goes forward to page 1. A right tap on that
        // last page crosses into chapter index 1, drawn as "1/3".
        touch(read, 0.9f, 0.9f);
        page = shown(read);
        assertTrue(page, page.contains("\n2/2\n") && page.endsWith("\u3000\u3000那点火，在他手心里亮了一下。\n"));
        touch(read, 0.1f, 0.1f);
        assertEquals(0, loader.getPagePos());
        touch(read, 0.8f, 0.2f);
        assertEquals(1, loader.getPagePos());
        touch(read, 0.9f, 0.9f);
        assertEquals(1, loader.getChapterPos());
        assertTrue(shown(read).contains("第二章 炉中火种\n1/3\n"));

        // Volume keys are unhandled at first. Once enabled: down, down, up from page 0 moves
        // 0→1→2→1.
        assertFalse(key(read, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, loader.getPagePos());
        ReadSettingManager.getInstance().setVolumeTurnPage(true);
        assertTrue(key(read, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(key(read, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(key(read, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, loader.getPagePos());

        // 65 s on this page, then a tap: leaving uploads the reading time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // The centre tap after 65 seconds on the page, then pause, posts a sticky EventBusMessage
        // with id 3001 whose data is "1分钟": 65 s shows as one whole minute.
        touch(read, 0.5f, 0.5f);
        reader.pause();
        idle();
        EventBusMessage readTime = EventBus.getDefault().getStickyEvent(EventBusMessage.class);
        assertEquals(3001, readTime.getMsgId());
        assertEquals("1分钟", readTime.getData());
        reader.stop().destroy();
        assertFalse(cached.exists());

        // Reopening the book resumes at chapter 1, page 1, drawn as "2/3".
        ReadActivity again = open("1002");
        assertEquals(1, loader(again).getChapterPos());
        assertEquals(1, loader(again).getPagePos());
        assertTrue(shown(again).contains("第二章 炉中火种\n2/3\n"));
    }

    @Test
    public void menusDrawerOrderChaptersAndSeekBar() throws Exception {
        // A comment is posted to book 1001 and the total is read back from the same service. The
        // badge on the top menu is then compared with that live count rather than a fixed number.
        String uid = SystemUtils.getUid();
        RetrofitHelper.getCommentService().sendComment(uid, "1001", "book", "好看").blockingGet();
        int comments = RetrofitHelper.getCommentService().getCommentTotal(uid, "1001", "book").blockingGet().getData().getNum();
        ReadActivity read = open("1001");
        PageLoader loader = loader(read);
        // A centre tap shows both the top and bottom menus.
        touch(read, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, read.findViewById(R.id.read_abl_top_menu).getVisibility());
        assertEquals(View.VISIBLE, read.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        assertEquals(String.valueOf(comments), text(read, R.id.iv_message_right));

        SeekBar progress = read.findViewById(R.id.read_sb_chapter_progress);
        // The drag is replayed through the bar's own listener. While tracking, progress 1 shows
        // the tip "2/2"; stopping moves the loader to page 1 and hides the tip.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(1);
        assertEquals("2/2", text(read, R.id.read_tv_page_tip));
        drag.onStopTrackingTouch(progress);
        assertEquals(1, loader.getPagePos());
        assertEquals(View.GONE, read.findViewById(R.id.read_tv_page_tip).getVisibility());

        // The category button opens the drawer and hides the top menu; settle lets the drawer's
        // animation finish.
        click(read, R.id.read_tv_category);
        DrawerLayout drawer = read.findViewById(R.id.read_dl_slide);
        settle(read);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, read.findViewById(R.id.read_abl_top_menu).getVisibility());
        ListView list = read.findViewById(R.id.read_iv_category);
        // "*" marks the current chapter. Clicking row 1 closes the drawer, moves to chapter 1 and
        // moves the mark with it.
        assertEquals("*第一章 旧表|第二章 不走的怀表|第三章 雨停之后", rows(list));
        list.performItemClick(null, 1, 1);
        settle(read);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1, loader.getChapterPos());
        assertTrue(shown(read).contains("\n第二章 不走的怀表\n1/"));
        assertEquals("第一章 旧表|*第二章 不走的怀表|第三章 雨停之后", rows(list));

        click(read, R.id.read_tv_category);
        // The order button reverses the rows, so row 0 becomes the last chapter, and clicking it
        // moves to chapter index 2.
        click(read, R.id.iv_category_order);
        assertEquals("第三章 雨停之后|*第二章 不走的怀表|第一章 旧表", rows(list));
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(2, loader.getChapterPos());
        assertEquals("*第三章 雨停之后|第二章 不走的怀表|第一章 旧表", rows(list));

        // "Next" on the last chapter stays at 2. "Previous" steps down to 0 and stays there, so
        // the extra click leaves 0.
        click(read, R.id.read_tv_next_chapter);
        assertEquals(2, loader.getChapterPos());
        click(read, R.id.read_tv_pre_chapter);
        assertEquals(1, loader.getChapterPos());
        click(read, R.id.read_tv_pre_chapter);
        click(read, R.id.read_tv_pre_chapter);
        assertEquals(0, loader.getChapterPos());
        assertEquals("第三章 雨停之后|第二章 不走的怀表|*第一章 旧表", rows(list));
        assertTrue(shown(read).contains("\n第一章 旧表\n1/2\n"));

        // a book of more chapters than the drawer shows: reversed, the drawer opens at the current chapter's row
        StringBuilder text = new StringBuilder();
        // Twelve chapters, each a title line "第i章 长卷" followed by a body line.
        for (int i = 1; i <= 12; i++) text.append("第").append(i).append("章 长卷\n正文").append(i).append("\n");
        CollBookBean book = new CollBookBean();
        // A local book stored as a txt file through BookshelfTest's helpers; its id is the file's
        // absolute path.
        book.set_id(BookshelfTest.txt(BookshelfTest.downloads(), "长卷.txt", text.toString()).getAbsolutePath());
        book.setTitle("长卷");
        book.setIsLocal(true);
        BookRepository.getInstance().saveCollBook(book);
        // Started straight from an intent carrying the book and the collected flag, without going
        // through a details screen.
        read = start(new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, book).putExtra(ReadActivity.EXTRA_IS_COLLECTED, true));
        list = read.findViewById(R.id.read_iv_category);
        click(read, R.id.read_tv_category);
        click(read, R.id.iv_category_order);
        // Reversed, row 4 of 12 is chapter index 12 − 1 − 4 = 7, "第8章".
        list.performItemClick(null, 4, 4);
        settle(read);
        assertEquals(7, loader(read).getChapterPos());
        click(read, R.id.read_tv_category);
        settle(read);
        // Reopened, the drawer scrolls to row 4, the current chapter's row in reversed order,
        // rather than to the top.
        assertEquals(4, list.getFirstVisiblePosition());
        assertTrue(rows(list).contains("|*第8章 长卷|"));
    }

    /** The drawer's rows, "*" before the one drawn in the current chapter's colour. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, and its text
            // colour tells the current chapter apart.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            rows.append(i == 0 ? "" : "|").append(row.getCurrentTextColor() == color(R.color.reader_category_current) ? "*" : "")
                    .append(row.getText());
        }
        return rows.toString();
    }

    @Test
    public void settingsChangeFontStyleBrightnessAndMore() {
        // Book 1002 opens with the window brightness at 100/255.
        ReadActivity read = open("1002");
        PageLoader loader = loader(read);
        assertEquals(100 / 255f, read.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(read, 0.5f, 0.5f);
        click(read, R.id.read_tv_setting);
        ReadSettingDialog dialog = (ReadSettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // At font size 18 the chapter fills 2 pages. Five "+" clicks raise it to 23, which gives 3
        // pages and is saved to ReadSettingManager.
        assertEquals(2, pages(read));
        assertEquals("18", text(dialog, R.id.read_setting_tv_font));
        for (int i = 0; i < 5; i++) dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
        assertEquals("23", text(dialog, R.id.read_setting_tv_font));
        assertEquals(3, pages(read));
        assertEquals(23, ReadSettingManager.getInstance().getTextSize());

        RecyclerView styles = dialog.findViewById(R.id.read_setting_rv_bg);
        // Picking swatch 2 sets PageStyle.BG_2 on the loader and in the saved settings, redraws
        // the page on reader_bg_2, and moves the checked border from swatch 0 to swatch 2.
        styles.getChildAt(2).performClick();
        idle();
        assertEquals(PageStyle.BG_2, loader.getPageStyle());
        assertTrue(shown(read).startsWith("draw color " + color(R.color.reader_bg_2) + "\n"));
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().getPageStyle());
        assertEquals(color(R.color.reader_style_checked), swatch(styles, 2).getBorderColor());
        assertEquals(Color.LTGRAY, swatch(styles, 0).getBorderColor());

        CheckBox auto = dialog.findViewById(R.id.read_setting_cb_brightness_auto);
        // Checking "auto" sets screenBrightness to BRIGHTNESS_OVERRIDE_NONE.
        auto.performClick();
        assertTrue(dialog.isBrightFollowSystem());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, read.getWindow().getAttributes().screenBrightness, 0.001f);
        SeekBar brightness = dialog.findViewById(R.id.read_setting_sb_brightness);
        brightness.setProgress(200);
        // setProgress alone reports fromUser as false, so the listener is called with true to act
        // as a drag. The drag turns auto off and sets and saves 200/255.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 200, true);
        assertFalse(dialog.isBrightFollowSystem());
        assertEquals(200 / 255f, read.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(200, ReadSettingManager.getInstance().getBrightness());

        // "More" closes the dialog and starts MoreSettingActivity for a result with
        // REQUEST_CODE_SETTING.
        dialog.findViewById(R.id.read_setting_tv_more).performClick();
        idle();
        assertFalse(dialog.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(read).getNextStartedActivityForResult();
        assertEquals(ReadActivity.REQUEST_CODE_SETTING, more.requestCode);
        ActivityController<MoreSettingActivity> settings = Robolectric.buildActivity(MoreSettingActivity.class, more.intent).setup();
        // Turns on volume paging and full screen and picks convert type 1; back then finishes with
        // RESULT_OK.
        click(settings.get(), R.id.more_setting_rl_volume);
        click(settings.get(), R.id.more_setting_rl_full_screen);
        ((Spinner) settings.get().findViewById(R.id.more_setting_sc_convert_type)).setSelection(1);
        idle();
        click(settings.get(), R.id.iv_back);
        assertTrue(settings.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings.get()).getResultCode());
        settings.pause().stop().destroy();

        // A new MoreSettingActivity still shows all three choices, so they were stored, not held
        // by the old instance; type 1 reads back as CONVERT_TRADITIONAL.
        MoreSettingActivity kept = Robolectric.buildActivity(MoreSettingActivity.class, more.intent).setup().get();
        assertTrue(((SwitchCompat) kept.findViewById(R.id.more_setting_sc_volume)).isChecked());
        assertTrue(((SwitchCompat) kept.findViewById(R.id.more_setting_sc_full_screen)).isChecked());
        assertEquals(1, ((Spinner) kept.findViewById(R.id.more_setting_sc_convert_type)).getSelectedItemPosition());
        assertEquals(ReadSettingManager.CONVERT_TRADITIONAL, ReadSettingManager.getInstance().getConvertType());

        // Delivering the result makes the reader hide the navigation bar and render the next
        // chapter's title in traditional characters.
        shadowOf(read).receiveResult(more.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue((read.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        click(read, R.id.read_tv_next_chapter);
        assertTrue(shown(read), shown(read).contains("\n第二章 爐中火種\n"));
    }

    private static CircleImageView swatch(RecyclerView styles, int position) {
        // The page-style image inside the row at that adapter position.
        return styles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.page_style_iv);
    }

    @Test
    public void nightModeFlipsAndRecreatesInNightColours() {
        // One click stores is_night, switches to night mode and recreates the reader, drawing the
        // page on reader_bg_night. A second click turns it back to day colours.
        ReadActivity day = open("1002");
        click(day, R.id.read_tv_night_mode);
        try {
            assertTrue(SharedPreUtils.getInstance().getBoolean("is_night", false));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            ReadActivity night = reader.get();
            assertNotSame(day, night);
            assertEquals("日间模式", text(night, R.id.read_tv_night_mode));
            assertEquals(color(R.color.bottom_text_base_color), ((TextView) night.findViewById(R.id.read_tv_category)).getCurrentTextColor());
            assertTrue(shown(night).startsWith("draw color " + color(R.color.reader_bg_night) + "\n第一章 铁匠铺的少年\n1/2\n"));

            click(night, R.id.read_tv_night_mode);
            assertFalse(SharedPreUtils.getInstance().getBoolean("is_night", true));
            assertEquals("夜间模式", text(reader.get(), R.id.read_tv_night_mode));
            assertTrue(shown(reader.get()).startsWith("draw color " + color(R.color.reader_bg_0) + "\n"));
        } finally {
            // The default night mode is static and outlives the test, so it is reset even when an
            // assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void shelfToggleReachesServerThenShareAndBackToDetails() {
        ReadActivity read = open("1002");
        // Adding to the shelf shows the success toast and switches the button's image to
        // read_page_discollect.
        click(read, R.id.tv_read_add_shelf);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.read_page_discollect, shadowOf(((ImageView) read.findViewById(R.id.tv_read_add_shelf)).getDrawable()).getCreatedFromResId());

        click(read, R.id.iv_back_book_detail);
        // The back-to-details intent carries the book id, and those details now show the book as
        // on the shelf. Clicking again removes it.
        Intent back = shadowOf(read).getNextStartedActivity();
        assertEquals("1002", back.getStringExtra("book_id"));
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, back).setup().get();
        idle();
        assertEquals("已加入书架", text(details, R.id.tv_add_shelf));

        click(read, R.id.tv_read_add_shelf);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("加入书架", text(details("1002"), R.id.tv_add_shelf));

        click(read, R.id.tv_share);
        Intent chooser = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Sharing opens a chooser whose inner text starts with the title and blurb and ends with a
        // details link for bid=1002.
        assertTrue(shared, shared.startsWith("星火燎原录\n青石镇铁匠铺的学徒林烬") && shared.endsWith("newDetails.html?bid=1002"));
    }

    @Test
    public void leavingOffShelfAsksToAddToShelf() {
        ReadActivity read = open("1002");
        // Back on a book not on the shelf asks with AddShelfDialog. "Add" saves the book, finishes
        // the reader and shows the success toast.
        read.onBackPressed();
        AddShelfDialog ask = (AddShelfDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("喜欢此书就加入书架吧", text(ask, R.id.add_shelf_tv_title));
        assertEquals("加入书架", text(ask, R.id.add_shelf_btn_positive));
        ask.findViewById(R.id.add_shelf_btn_positive).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(read.isFinishing());
        assertEquals("星火燎原录", BookRepository.getInstance().getCollBook("1002").getTitle());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已加入书架", text(details("1002"), R.id.tv_add_shelf));
        // After adding, the book's 3 chapters are kept in the repository and back closes the
        // reader without a dialog.
        read = open("1002"); // now on the shelf: its chapters are kept, and back leaves without asking
        assertEquals(3, BookRepository.getInstance().getBookChapters("1002").size());
        read.onBackPressed();
        assertTrue(read.isFinishing());

        ReadActivity other = open("1001");
        // For book 1001 the negative button closes the reader without saving the book.
        other.onBackPressed();
        ask = (AddShelfDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.add_shelf_btn_negative).performClick();
        idle();
        assertTrue(other.isFinishing());
        assertNull(BookRepository.getInstance().getCollBook("1001"));
        assertEquals("加入书架", text(details("1001"), R.id.tv_add_shelf));
    }

    @Test
    public void chargedChapterShowsPayPanelWithBalanceCheck() {
        // Balance of 5 coins and 10 coupons. Two "next" clicks reach chapter index 2, which costs
        // 20 and shows the pay panel with the charge link.
        SharedPreUtils.getInstance().putInt("remain_coin", 5);
        SharedPreUtils.getInstance().putInt("remain_coupon", 10);
        ReadActivity read = open("1002");
        click(read, R.id.read_tv_next_chapter);
        click(read, R.id.read_tv_next_chapter);
        assertEquals(2, loader(read).getChapterPos());
        assertEquals(View.VISIBLE, read.findViewById(R.id.rl_no_auth).getVisibility());
        assertEquals("本章20书币／书券", text(read, R.id.tv_book_chapter_price));
        assertEquals("书币：5", text(read, R.id.tv_coin));
        assertEquals("书券：10", text(read, R.id.tv_coupons));
        assertEquals("余额不足，去充值", text(read, R.id.tv_to_charge));
        assertEquals(View.VISIBLE, read.findViewById(R.id.tv_to_charge).getVisibility());
        assertEquals("今天还有4次机会", text(read, R.id.tv_remain_chance));
        String page = shown(read);
        assertTrue(page, page.contains("第三章 出山\n") && page.endsWith("本章为付费章节，购买后继续阅读\n"));
        click(read, R.id.read_tv_pre_chapter);
        assertEquals(View.GONE, read.findViewById(R.id.rl_no_auth).getVisibility());
        // Destroyed so the second open builds a new reader after the coin balance is raised.
        reader.pause().stop().destroy();

        SharedPreUtils.getInstance().putInt("remain_coin", 10);
        read = open("1002");
        // The reader resumes at chapter 1, where the first reader left off, so one "next" reaches
        // the paid chapter. With 10 coins and 10 coupons the charge link is hidden.
        click(read, R.id.read_tv_next_chapter);
        assertEquals(2, loader(read).getChapterPos());
        assertEquals(View.VISIBLE, read.findViewById(R.id.rl_no_auth).getVisibility());
        assertEquals("本章20书币／书券", text(read, R.id.tv_book_chapter_price));
        assertEquals("书币：10", text(read, R.id.tv_coin));
        assertEquals(View.GONE, read.findViewById(R.id.tv_to_charge).getVisibility());
    }

    @Test
    public void catalogueOpensReaderAtChosenChapter() {
        // The details' catalogue opens BookCategoryActivity with 3 chapters. Clicking the second
        // row starts the reader at chapter index 1.
        BookDetailsActivity details = details("1003");
        click(details, R.id.detail_center_catalog);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(BookCategoryActivity.class.getName(), intent.getComponent().getClassName());
        BookCategoryActivity catalogue = Robolectric.buildActivity(BookCategoryActivity.class, intent).setup().get();
        idle();
        RecyclerView chapters = catalogue.findViewById(R.id.book_category_rv);
        assertEquals(3, chapters.getAdapter().getItemCount());
        View second = chapters.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("第二章 雾里的灯", ((TextView) second.findViewById(R.id.tv_chapter_title)).getText().toString());
        second.performClick();
        idle();
        ReadActivity read = start(shadowOf(catalogue).getNextStartedActivity());
        assertEquals(1, loader(read).getChapterPos());
        assertTrue(shown(read).contains("\n第二章 雾里的灯\n1/"));

        // Back in the catalogue the chapter read lost its new-chapter tag, also on a row that showed one.
        catalogue = Robolectric.buildActivity(BookCategoryActivity.class, intent).setup().get();
        idle();
        chapters = catalogue.findViewById(R.id.book_category_rv);
        View tag = chapters.getChildAt(0).findViewById(R.id.img_current_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        // Rebinding the first row's holder with position 1, the chapter just read, hides the tag
        // that row showed, so a reused row drops the tag.
        chapters.getAdapter().onBindViewHolder(chapters.findViewHolderForAdapterPosition(0), 1);
        assertEquals(View.GONE, tag.getVisibility());
    }

    @Test
    public void chaptersWithoutAuthAskToUpgradeAndClose() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode set to 99, opening book 1002 shows the upgrade toast and
        // finishes the reader.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 99;
        ReadActivity read = open("1002");
        assertTrue(ShadowToast.showedToast("请升级到最新版本"));
        assertTrue(read.isFinishing());
    }
}
