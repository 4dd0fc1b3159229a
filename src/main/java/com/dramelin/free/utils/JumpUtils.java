/*
 * Maps a numeric jump type to an activity intent, copies the positional args into extras, and
 * starts it through CommonUtils.start. Unknown types and a null context do nothing.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.content.Intent;

import com.dramelin.free.activity.BookTagActivity;
import com.dramelin.free.activity.WebViewActivity;

/**
 * 按类型跳转页面。
 */
public class JumpUtils {

    /** 书单：args = (extra 名 "type_book_list"/"tag_book_list", 其值, 标题) */
    public static final int TYPE_BOOK_LIST = 24;
    /** 网页：args = (url, 标题) */
    public static final int TYPE_WEB = 51;

    public static void jump(Context context, int type, Object... args) {
        if (context == null) {
            return;
        }
        Intent intent;
        switch (type) {
            case TYPE_BOOK_LIST:
                intent = new Intent(context, BookTagActivity.class);
                // The extra's name itself comes from args[0], so the book-list screen reads
                // whichever key the caller passed; a null name skips that extra.
                if (args.length > 1 && args[0] != null) {
                    intent.putExtra(String.valueOf(args[0]), str(args[1]));
                }
                // Missing trailing args simply leave the matching extras out.
                if (args.length > 2) {
                    intent.putExtra("type_name", str(args[2]));
                }
                break;
            case TYPE_WEB:
                intent = new Intent(context, WebViewActivity.class);
                if (args.length > 0) {
                    intent.putExtra("web_url", str(args[0]));
                }
                if (args.length > 1) {
                    intent.putExtra("title", str(args[1]));
                }
                break;
            default:
                return;
        }
        CommonUtils.start(context, intent);
    }

    /**
     * Keeps null as null instead of the text "null" that String.valueOf would give.
     */
    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
