/*
 * Computes two storage paths once, in a static block that runs on the class's first use.
 */
package com.dramelin.free.constant;

import android.content.Context;
import android.os.Environment;

import com.dramelin.free.LekuApplication;

import java.io.File;

public class Constants {

    /** 外部存储根目录 */
    public static String externalStoragePath;

    /** 书籍章节缓存目录，以 "/" 结尾，后接 bookId */
    public static String bookCacheDir;

    static {
        File external = Environment.getExternalStorageDirectory();
        // If no external directory is returned, the path becomes empty rather than null.
        externalStoragePath = external != null ? external.getAbsolutePath() : "";
        Context context = LekuApplication.getAppContext();
        // Without an application context the cache root is empty, so bookCacheDir becomes
        // "/book_cache/".
        String cacheRoot = context != null ? context.getCacheDir().getAbsolutePath() : "";
        bookCacheDir = cacheRoot + File.separator + "book_cache" + File.separator;
    }
}
