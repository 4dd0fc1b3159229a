/*
 * Turns a UMWeb's title, description and URL into plain text and hands it to the system chooser.
 * It shows a toast when no app can receive the text.
 */
package com.dramelin.free.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页链接：用系统分享面板发出 "标题\n描述\n链接"。
 */
public class ShareUtils {

    /**
     * A null activity or web does nothing. Empty parts are skipped, so title "A", a null
     * description and URL "u" give the text "A", newline, "u".
     */
    public static void share(Activity activity, UMWeb web) {
        if (activity == null || web == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, web.getTitle());
        appendLine(text, web.getDescription());
        appendLine(text, web.getUrl());

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject is the raw title, with null turned into "".
        send.putExtra(Intent.EXTRA_SUBJECT, StringUtils.toSafeString(web.getTitle()));
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可用的分享应用");
        }
    }

    private static void appendLine(StringBuilder sb, String line) {
        if (StringUtils.isEmpty(line)) {
            return;
        }
        // A newline goes only between parts, never before the first part or after the last.
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(line);
    }
}
