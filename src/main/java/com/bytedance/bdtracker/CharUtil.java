package com.bytedance.bdtracker;

/**
 * Character helpers for text that may be shorter than the index asked for.
 */
public final class CharUtil {
    private CharUtil() {
    }

    /**
     * The character at index, or a space when the index is outside the text.
     */
    public static char charAt(CharSequence text, int index) {
        return text != null && index >= 0 && index < text.length() ? text.charAt(index) : ' ';
    }
}
