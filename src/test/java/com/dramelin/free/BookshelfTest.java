/*
 * Robolectric tests of the bookshelf tab, driving real activities and checking what the grid, the
 * reader and the stores hold afterwards. The helpers build MainActivity and switch to the shelf
 * tab. They read tile titles from the laid-out RecyclerView children, and they follow each started
 * intent into the next activity. To see what the reader shows, they use reflection on PageLoader's
 * private page list. The tests cover adding a book from its details page, ticking and deleting
 * books in edit mode, importing txt files by browsing or by a media scan, and splitting text into
 * chapters or sections.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.activity.ImportBookActivity;
import com.dramelin.free.activity.ReadActivity;
import com.dramelin.free.adapter.BookItemOriginalAdapter;
import com.dramelin.free.bean.BookItemBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.local.BookRepository;
import com.dramelin.free.widget.page.PageLoader;
import com.dramelin.free.widget.page.PageView;
import com.dramelin.free.widget.page.TxtChapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookshelfTest extends AppTest {

    /**
     * Builds and sets up the main activity, then clicks the shelf tab, idling after each step so
     * pending work and layout settle before callers inspect the grid.
     */
    private MainActivity openShelf() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        idle();
        return main;
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.rv_bookshelf);
    }

    /** The titles the grid shows, the untitled add-book tile's as "+". */
    static List<String> shelf(Activity main) {
        idle();
        RecyclerView rv = grid(main);
        List<String> titles = new ArrayList<>();
        // Walks the RecyclerView's attached child views, not the adapter's items, so only tiles
        // that were laid out are listed, in layout order; an empty name is the add-book tile,
        // shown as "+".
        for (int i = 0; i < rv.getChildCount(); i++) {
            String name = ((TextView) rv.getChildAt(i).findViewById(R.id.book_item_name)).getText().toString();
            titles.add(name.isEmpty() ? "+" : name);
        }
        return titles;
    }

    /**
     * Calls shelf only for its idle side effect, so the grid is laid out before the child at the
     * given position is fetched.
     */
    static View tile(Activity main, int position) {
        shelf(main);
        return grid(main).getChildAt(position);
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    /**
     * Creates the directory if needed and writes the text as UTF-8, replacing any file of that
     * name, so chapter headings in Chinese survive the round trip.
     */
    static File txt(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), "Download");
    }

    /**
     * Takes the shadow's next started intent, which removes it from the queue, checks that its
     * component is the expected class, then builds that activity from the same intent so its
     * extras reach the new screen.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /**
     * The add-book tile must be the last title; tapping it has to start ImportBookActivity, which
     * is then built and returned.
     */
    private static ImportBookActivity openImport(MainActivity main) {
        List<String> titles = shelf(main);
        assertEquals("+", titles.get(titles.size() - 1));
        tap(tile(main, titles.size() - 1));
        return follow(main, ImportBookActivity.class);
    }

    /**
     * Asks the page view for its loader with a null argument; the tests only read the loader and
     * call skipNextChapter on it.
     */
    private static PageLoader loader(ReadActivity reader) {
        return ((PageView) reader.findViewById(R.id.read_pv_page)).getPageLoader(null);
    }

    /** The reader's chapter titles, then the lines of the page it shows. */
    static List<String> read(ReadActivity reader) throws Exception {
        // Output layout: every chapter title, a "|" separator, then the current page's lines, so a
        // test can slice titles and page text with subList.
        PageLoader loader = loader(reader);
        List<String> out = new ArrayList<>();
        for (TxtChapter chapter : loader.getChapterList()) out.add(chapter.getTitle());
        out.add("|");
        // Reads the private mCurPageList field and indexes it with getPagePos to get the page on
        // screen, then reads that page's private lines field.
        Field pages = PageLoader.class.getDeclaredField("mCurPageList");
        pages.setAccessible(true);
        Object page = ((List<?>) pages.get(loader)).get(loader.getPagePos());
        Field lines = page.getClass().getDeclaredField("lines");
        lines.setAccessible(true);
        for (Object line : (List<?>) lines.get(page)) out.add(line.toString().replace("\u3000", "").trim());
        return out;
    }

    /**
     * The shelf starts with only the add tile. Tapping add-to-shelf on a separately built details
     * activity must make the already open main activity list the book first. Opening it must pass
     * a non-local collected book whose chapters load into the reader.
     */
    @Test
    public void bookAddedFromDetailsShowsOnShelfAndOpensReader() throws Exception {
        MainActivity main = openShelf();
        assertEquals(Arrays.asList("+"), shelf(main));

        Intent intent = new Intent().putExtra("book_id", "1001");
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
        idle();
        tap(details.findViewById(R.id.tv_add_shelf));
        assertEquals(Arrays.asList("雨巷修表人", "+"), shelf(main));
        // The book may take the holder that showed the tile: its cover keeps its shadow.
        assertEquals(View.VISIBLE, tile(main, 0).findViewById(R.id.iv_shadow).getVisibility());

        tap(tile(main, 0));
        ReadActivity reader = follow(main, ReadActivity.class);
        CollBookBean book = reader.getIntent().getParcelableExtra(ReadActivity.EXTRA_COLL_BOOK);
        assertEquals("1001", book.get_id());
        assertFalse(book.isLocal());
        // The reader is told the book is collected, and it loads all three chapters with the first
        // chapter's title as the first line of its opening page.
        assertTrue(reader.getIntent().getBooleanExtra(ReadActivity.EXTRA_IS_COLLECTED, false));
        assertEquals(Arrays.asList("第一章 旧表", "第二章 不走的怀表", "第三章 雨停之后", "|", "第一章 旧表"),
                read(reader).subList(0, 5));
    }

    /**
     * Two server books (status 0 puts them on the shelf) and one local book saved in the
     * repository give the grid order 星火燎原录, 雨巷修表人, local, +. The test checks which tiles can be
     * ticked and what deleting removes, both on the server and locally.
     */
    @Test
    public void longPressTicksAndRemovesBooksBackLeavesEditMode() throws Exception {
        for (String id : new String[]{"1001", "1002"}) {
            RetrofitHelper.getBookService().updateShelfStatus(SystemUtils.getUid(), id, 0).blockingGet();
        }
        File file = txt(downloads(), "local.txt", "第1章 开端\n正文\n");
        CollBookBean local = new CollBookBean();
        local.set_id(file.getAbsolutePath());
        local.setTitle("local");
        local.setIsLocal(true);
        BookRepository.getInstance().saveCollBook(local);

        MainActivity main = openShelf();
        View tabs = main.findViewById(R.id.radio_group);
        assertEquals(Arrays.asList("星火燎原录", "雨巷修表人", "local", "+"), shelf(main));
        // Long-pressing position 1 enters edit mode and ticks that tile; edit mode hides the tab
        // bar and shows the edit bar.
        assertTrue(tile(main, 1).performLongClick());
        idle();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bookshelf_edit).getVisibility());
        tap(tile(main, 2));
        // A row bound after the tile, as scrolling binds one, still leaves the add-book tile never ticked.
        grid(main).getAdapter().onBindViewHolder(grid(main).findViewHolderForAdapterPosition(0), 0);
        tap(tile(main, 3));
        // Positions 1 and 2 are ticked, and the tap on the add tile at position 3 added nothing,
        // so the selection holds book positions only.
        assertEquals(Arrays.asList(1, 2), ((BookItemOriginalAdapter) grid(main).getAdapter()).getSelected());
        tap(main.findViewById(R.id.tv_bookshelf_delete));

        // Deleting removes 1001 from the server shelf and the local book from the repository,
        // leaves 1002, and ends edit mode so the tabs return.
        assertEquals(Arrays.asList("星火燎原录", "+"), shelf(main));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertNull(BookRepository.getInstance().getCollBook(file.getAbsolutePath()));
        List<BookItemBean> onServer = RetrofitHelper.getBookService()
                .getShelfBooks(SystemUtils.getUid(), 1, 100).blockingGet().getBookList();
        assertEquals(1, onServer.size());
        assertEquals("1002", onServer.get(0).getBookId());

        assertTrue(tile(main, 0).performLongClick());
        idle();
        assertEquals(View.GONE, tabs.getVisibility());
        // The back key is consumed (onKeyDown returns true) and only leaves edit mode: the
        // activity does not finish and no book is removed.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bookshelf_edit).getVisibility());
        assertFalse(main.isFinishing());
        assertEquals(Arrays.asList("星火燎原录", "+"), shelf(main));
    }

    /**
     * cover.jpg sits beside the txt file but is not listed: the browser shows the parent directory
     * entry, then the txt file only. Picking row 1 imports it, closes the importer and shows the
     * file name without ".txt" as the title.
     */
    @Test
    public void browsedTxtGoesOnShelfAndReadsByChapter() throws Exception {
        File book = txt(downloads(), "夜航.txt", "第1章 出港\n船在夜里离港。\n第2章 归航\n灯塔亮了。\n");
        txt(downloads(), "cover.jpg", "x");
        MainActivity main = openShelf();
        ImportBookActivity importer = openImport(main);

        ListView files = importer.findViewById(R.id.file_selector_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < files.getAdapter().getCount(); i++) rows.add(String.valueOf(files.getAdapter().getItem(i)));
        assertEquals(Arrays.asList(downloads().getParent(), book.getAbsolutePath()), rows);
        files.performItemClick(null, 1, 1);
        idle();
        assertTrue(importer.isFinishing());
        assertEquals(Arrays.asList("夜航", "+"), shelf(main));

        tap(tile(main, 0));
        ReadActivity reader = follow(main, ReadActivity.class);
        // Lines starting with "第N章" become chapters, so the reader lists two titles and opens on
        // the first chapter's heading and body.
        assertEquals(Arrays.asList("第1章 出港", "第2章 归航", "|", "第1章 出港", "船在夜里离港。"), read(reader));
        // skipNextChapter must report success, and after idling the current page shows chapter 2.
        // Both chapters are also stored in the repository under the file's absolute path.
        assertTrue(loader(reader).skipNextChapter());
        idle();
        assertEquals(Arrays.asList("第2章 归航", "灯塔亮了。"), read(reader).subList(3, 5));
        assertEquals(2, BookRepository.getInstance().getBookChapters(book.getAbsolutePath()).size());
    }

    public static class MediaProvider extends ContentProvider {
        static String[] rows = {};
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            for (String path : rows) cursor.addRow(new Object[]{path, 10});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scannedTxtGoesOnShelf() throws Exception {
        File books = new File(Environment.getExternalStorageDirectory(), "Books");
        File found = txt(books, "scan.txt", "第1章 扫描\n找到了。\n");
        // gone.txt is never written, so of the two rows the scan returns, only scan.txt exists on
        // disk; the list's single entry shows that paths to missing files are dropped.
        MediaProvider.rows = new String[]{found.getAbsolutePath(), new File(books, "gone.txt").getAbsolutePath()};
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        MainActivity main = openShelf();
        ImportBookActivity importer = openImport(main);
        tap(importer.findViewById(R.id.tv_import_scan));
        RecyclerView list = importer.findViewById(R.id.rv_book_filter);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("scan.txt", ((TextView) list.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString());
        // Tapping the scanned row imports it the same way as browsing does: the importer finishes
        // and the shelf shows "scan".
        tap(list.getChildAt(0));
        assertTrue(importer.isFinishing());
        assertEquals(Arrays.asList("scan", "+"), shelf(main));
    }

    /**
     * 500 lines with no "第N章" heading are cut into numbered sections instead. For this length that
     * gives "第1节" and "第2节", and the first page begins with the first body line, "第0行…".
     */
    @Test
    public void txtWithoutHeadingsReadsInSections() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) text.append("第").append(i).append("行没有标题的正文。\n");
        File file = txt(downloads(), "plain.txt", text.toString());
        MainActivity main = openShelf();
        ImportBookActivity importer = openImport(main);
        ((ListView) importer.findViewById(R.id.file_selector_view)).performItemClick(null, 1, 1);
        idle();

        tap(tile(main, 0));
        ReadActivity reader = follow(main, ReadActivity.class);
        List<String> shown = read(reader);
        assertEquals(Arrays.asList("第1节", "第2节", "|", "第1节", "第0行没有标题的正文。"), shown.subList(0, 5));
        assertEquals(2, BookRepository.getInstance().getBookChapters(file.getAbsolutePath()).size());
    }
}
