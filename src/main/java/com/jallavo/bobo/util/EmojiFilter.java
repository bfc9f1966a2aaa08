package com.jallavo.bobo.util;

/**
 * Checks run on a name before it is grouped by its pinyin initial.
 */
public class EmojiFilter {

    /**
     * True when the text holds a character outside the basic plane (most emoji) or in the
     * symbol and dingbat blocks.
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStartWithNumeric(String source) {
        return source != null && source.length() > 0 && Character.isDigit(source.charAt(0));
    }
}
