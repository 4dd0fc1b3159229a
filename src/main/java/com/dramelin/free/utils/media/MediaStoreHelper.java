/*
 * Finds plain-text book files on the device by querying the media store's files table on an io
 * thread, and hands the result to a callback on the main thread. queryTxtFiles runs the query,
 * removes duplicate paths and keeps only files that still exist and have content. loadBookFiles
 * runs it in the background and turns any error into an empty list, and deliver drops the result
 * once the activity is finishing.
 */
package com.dramelin.free.utils.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 从媒体库里找本机的 txt 书籍。
 */
public class MediaStoreHelper {

    /**
     * Receives the file list on the main thread; the list may be empty but is never null.
     */
    public interface MediaResultCallback {
        void onResultCallback(List<File> files);
    }

    /**
     * 在 io 线程查询 MediaStore.Files 中大小大于 0 的 txt 文件（MIME text/plain 或文件名以 .txt 结尾），
     * 结果按修改时间从新到旧，在主线程回调；查询失败时回调空列表。
     */
    public static void loadBookFiles(FragmentActivity activity, MediaResultCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // The resolver is taken on the calling thread, so the io thread does not touch the
        // activity.
        final ContentResolver resolver = activity.getContentResolver();
        Single.fromCallable(() -> queryTxtFiles(resolver))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> deliver(activity, callback, files),
                        throwable -> deliver(activity, callback, new ArrayList<>()));
    }

    private static void deliver(FragmentActivity activity, MediaResultCallback callback, List<File> files) {
        // Skips the callback for an activity that is finishing, so UI code does not run on it.
        if (activity.isFinishing()) {
            return;
        }
        callback.onResultCallback(files);
    }

    static List<File> queryTxtFiles(ContentResolver resolver) {
        List<File> files = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
        // A row matches on either the MIME type or a path ending in .txt, and in both cases needs
        // a positive size. The two ? placeholders take args in order.
        String selection = "(" + MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR "
                + MediaStore.Files.FileColumns.DATA + " LIKE ?) AND "
                + MediaStore.Files.FileColumns.SIZE + " > 0";
        String[] args = {"text/plain", "%.txt"};
        // Newest modification first; the de-duplication below keeps this order.
        String order = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, selection, args, order);
            if (cursor == null) {
                return files;
            }
            // The LinkedHashSet drops repeated paths but keeps the order in which they were first
            // seen.
            Set<String> paths = new LinkedHashSet<>();
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                // Without a DATA column no path is read, so the result is empty.
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                if (path != null && path.length() > 0) {
                    paths.add(path);
                }
            }
            for (String path : paths) {
                File file = new File(path);
                // 媒体库里可能还留着已删除文件的记录
                if (file.isFile() && file.length() > 0) {
                    files.add(file);
                }
            }
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor even when reading throws; the exception
                // still reaches the caller.
                cursor.close();
            }
        }
        return files;
    }
}
