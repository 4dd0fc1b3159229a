/*
 * Computes the MD5 digest of a text and writes it as lowercase hex, two characters for each of the
 * 16 digest bytes.
 */
package com.dramelin.free.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 32 位小写十六进制 MD5（UTF-8），null 按 "" 处理。
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Null is hashed as the empty string. The text is encoded as UTF-8, so the same
            // characters always give the same bytes.
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask drops sign extension. For example, byte 0xA3 is -93; shifting it right
                // by 4 gives -6, and & 0x0f leaves 10, which is 'a'. The low nibble 3 gives '3',
                // so the pair is "a3".
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // 每个 JVM/Android 都带 MD5
            throw new IllegalStateException(e);
        }
    }
}
