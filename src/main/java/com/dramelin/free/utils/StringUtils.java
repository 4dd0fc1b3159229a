package com.dramelin.free.utils;

import android.support.annotation.StringRes;

import com.dramelin.free.LekuApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 把服务端文本里的 \\uXXXX 转义还原成字符，null 变成 ""。
     */
    public static String convert(String str) {
        if (str == null) {
            return "";
        }
        // Text with no backslash followed by u is returned as the same object, which skips the
        // copy.
        if (str.indexOf("\\u") < 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                // Four hex digits always fit in one char, so the cast never loses bits.
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start) {
        // With fewer than four characters left there is no escape; this check also keeps the later
        // substring call within bounds.
        if (start + 4 > str.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    public static String dateConvert(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone, and an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getString(@StringRes int resId) {
        return LekuApplication.getAppContext().getResources().getString(resId);
    }

    /**
     * 11 位数字、以 1 开头。
     */
    public static boolean isMobile(String mobile) {
        // matches() needs the whole string to fit the pattern, so a leading "+" or any space
        // fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 6–20 位字母或数字。
     */
    public static boolean isPasswordValid(String password) {
        // Only ASCII letters and digits count, so any symbol fails, as does a length outside 6 to
        // 20.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 按分隔符拆分，去掉空白项；null/空串得到空列表。
     */
    public static List<String> splitToList(String str, String sep) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // Pattern.quote makes sep literal, so "|" or "." split as themselves. For example, "a,
        // ,b," split on "," gives [a, b]. sep must be non-null whenever str is non-empty.
        String[] parts = str.split(Pattern.quote(sep));
        for (String part : parts) {
            String s = part.trim();
            if (s.length() > 0) {
                list.add(s);
            }
        }
        return list;
    }

    public static String toSafeString(String str) {
        return str == null ? "" : str;
    }
}
