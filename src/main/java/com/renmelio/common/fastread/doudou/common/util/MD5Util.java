/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes each of the 16 digest bytes as two hex
 * digits.
 */
package com.renmelio.common.fastread.doudou.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8), as 32 lower-case hex digits; null gives "".
 */
public class MD5Util {
    public static String md5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a byte into 0 to 255, so -1 gives ff, and %02x pads 10
                // to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
