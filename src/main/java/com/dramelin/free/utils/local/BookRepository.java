/*
 * Stores bookshelf books, per-book chapter lists, reading records and chapter purchase details as
 * Gson JSON in one SharedPreferences file. Books, records and purchase details each live as one
 * JSON map under a fixed key, so every change reads the whole map, edits it and writes it back.
 * Storage access goes through synchronized methods so these read-modify-write steps don't overlap
 * within the process. Chapter lists are kept apart, under "chapters_" plus the book id, so a
 * stored book never carries its chapters.
 */
package com.dramelin.free.utils.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.BookChapterDetailEntityForPayPopup;
import com.dramelin.free.bean.BookRecordBean;
import com.dramelin.free.bean.CollBookBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;

/**
 * 本地书库：书架上的书、目录、阅读记录、章节购买信息。
 * 全部以 Gson JSON 存在 SharedPreferences "book_repository" 里。
 */
public class BookRepository {

    private static final String TAG = "BookRepository";
    private static final String PREFS_NAME = "book_repository";
    private static final String KEY_COLL_BOOKS = "coll_books";
    private static final String KEY_RECORDS = "book_records";
    private static final String KEY_PAY_INFO = "chapter_pay_info";
    private static final String KEY_CHAPTERS_PREFIX = "chapters_";

    private static volatile BookRepository sInstance;
    /**
     * One Gson instance serves all calls; Gson is thread-safe.
     */
    private final Gson mGson = new Gson();

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return LekuApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Absent or unparsable JSON yields an empty LinkedHashMap, after the parse error is logged, so
     * callers never get null; the next write then replaces the unreadable value. Asking for
     * LinkedHashMap keeps the JSON key order, which getCollBooks relies on.
     */
    private <T> Map<String, T> readMap(String key, Type type) {
        String json = prefs().getString(key, null);
        Map<String, T> map = null;
        if (json != null) {
            try {
                map = mGson.fromJson(json, type);
            } catch (Exception e) {
                Log.e(TAG, "bad json under " + key, e);
            }
        }
        return map != null ? map : new LinkedHashMap<>();
    }

    private void writeMap(String key, Map<String, ?> map) {
        prefs().edit().putString(key, mGson.toJson(map)).apply();
    }

    /******************************* 书架 *******************************/

    public synchronized void saveCollBook(CollBookBean book) {
        // Books without an id are ignored. Chapters are saved first and are grouped by each
        // chapter's own bookId, not by this book's id.
        if (book == null || book.get_id() == null) return;
        // 目录单独存，书本身不带 bookChapters
        if (book.getBookChapters() != null && !book.getBookChapters().isEmpty()) {
            saveBookChapters(book.getBookChapters());
        }
        JsonObject json = mGson.toJsonTree(book).getAsJsonObject();
        // Removing the chapters from the stored tree keeps the book map small, and a later read
        // gives the book without its chapters.
        json.remove("bookChapters");
        Map<String, JsonObject> books = readMap(KEY_COLL_BOOKS, new TypeToken<LinkedHashMap<String, JsonObject>>() {
        }.getType());
        // Removing before putting moves an existing id to the end of the insertion order, where a
        // plain put would keep its old place. For example, books A, B followed by saving A again
        // gives B, A.
        books.remove(book.get_id());
        books.put(book.get_id(), json);
        writeMap(KEY_COLL_BOOKS, books);
    }

    /** 不带目录（目录用 getBookChapters 取），免得经 Intent 传书时超出 Binder 上限 */
    public synchronized CollBookBean getCollBook(String id) {
        // Deserialises the whole map to look up one id, and returns null when the id is absent.
        return collBookMap().get(id);
    }

    /** 最近放入的在前 */
    public synchronized List<CollBookBean> getCollBooks() {
        List<CollBookBean> list = new ArrayList<>(collBookMap().values());
        // Insertion order is oldest first, so reversing it puts the most recently saved book
        // first: stored B, A becomes the list A, B.
        Collections.reverse(list);
        return list;
    }

    public synchronized void deleteCollBook(String id) {
        Map<String, CollBookBean> books = collBookMap();
        // The map is written back only if the book was in it, but the book's chapter list is
        // removed either way.
        if (books.remove(id) != null) {
            writeMap(KEY_COLL_BOOKS, books);
        }
        prefs().edit().remove(KEY_CHAPTERS_PREFIX + id).apply();
    }

    private Map<String, CollBookBean> collBookMap() {
        return readMap(KEY_COLL_BOOKS, new TypeToken<LinkedHashMap<String, CollBookBean>>() {
        }.getType());
    }

    /******************************* 目录 *******************************/

    /** 按 bookId 分组保存，同一本书的旧目录被替换；没有 bookId 的章节无法归属，跳过 */
    public synchronized void saveBookChapters(List<BookChapterBean> chapters) {
        if (chapters == null) return;
        // Chapters are grouped by bookId in one pass. Each group replaces the whole stored list
        // for its book, while books not in the input keep theirs. One editor writes every group in
        // a single apply, and an empty input changes nothing.
        Map<String, List<BookChapterBean>> groups = new LinkedHashMap<>();
        for (BookChapterBean chapter : chapters) {
            // A null chapter, or one without a bookId, cannot be filed under a book, so it is
            // logged and skipped.
            if (chapter == null || chapter.getBookId() == null) {
                Log.w(TAG, "chapter without bookId skipped");
                continue;
            }
            List<BookChapterBean> group = groups.get(chapter.getBookId());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(chapter.getBookId(), group);
            }
            group.add(chapter);
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, List<BookChapterBean>> entry : groups.entrySet()) {
            editor.putString(KEY_CHAPTERS_PREFIX + entry.getKey(), mGson.toJson(entry.getValue()));
        }
        editor.apply();
    }

    /** 从不返回 null */
    public synchronized List<BookChapterBean> getBookChapters(String bookId) {
        // Missing or unparsable JSON gives a new empty list.
        String json = prefs().getString(KEY_CHAPTERS_PREFIX + bookId, null);
        List<BookChapterBean> list = null;
        if (json != null) {
            try {
                list = mGson.fromJson(json, new TypeToken<List<BookChapterBean>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, "bad chapter json of " + bookId, e);
            }
        }
        return list != null ? list : new ArrayList<>();
    }

    public Single<List<BookChapterBean>> getBookChaptersInRx(String bookId) {
        // Reads lazily on whichever thread subscribes; no scheduler is set here.
        return Single.fromCallable(() -> getBookChapters(bookId));
    }

    /******************************* 购买信息 *******************************/

    public synchronized void saveChapterPayInfo(BookChapterDetailEntityForPayPopup payInfo) {
        if (payInfo == null) return;
        Map<String, BookChapterDetailEntityForPayPopup> infos = readMap(KEY_PAY_INFO,
                new TypeToken<LinkedHashMap<String, BookChapterDetailEntityForPayPopup>>() {
                }.getType());
        // Keyed by the chapter id as text, so saving the same chapter again replaces its earlier
        // entry.
        infos.put(String.valueOf(payInfo.getChapterId()), payInfo);
        writeMap(KEY_PAY_INFO, infos);
    }

    /******************************* 阅读记录 *******************************/

    public synchronized void saveBookRecord(BookRecordBean record) {
        if (record == null || record.getBookId() == null) return;
        Map<String, BookRecordBean> records = recordMap();
        // Each book has one record. A new record for the same bookId replaces the old one but
        // keeps its position in the map; getBookRecords sorts by time anyway.
        records.put(record.getBookId(), record);
        writeMap(KEY_RECORDS, records);
    }

    public synchronized BookRecordBean getBookRecord(String bookId) {
        return recordMap().get(bookId);
    }

    /** 最近阅读的在前 */
    public synchronized List<BookRecordBean> getBookRecords() {
        List<BookRecordBean> list = new ArrayList<>(recordMap().values());
        // Sorted by getTime, largest first: times 5, 9 and 7 come back as 9, 7, 5. Long.compare
        // avoids the overflow that subtracting could cause.
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    private Map<String, BookRecordBean> recordMap() {
        return readMap(KEY_RECORDS, new TypeToken<LinkedHashMap<String, BookRecordBean>>() {
        }.getType());
    }
}
