package com.zensarix.sdk.im.db.helper;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Pinyin keys for sorting and searching names. Each common Chinese character (GB2312 level 1) is
 * turned into its pinyin initial, read off the GB2312 position code; other letters and digits are
 * kept lower-cased.
 */
public class PingYinUtil {

    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /** Pinyin initial of one Chinese character, or 0 when it is not a GB2312 level-1 character. */
    private static char initialOf(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length < 2) {
            return 0;
        }
        int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }

    /** Sort key of a name: Chinese characters as their initials, letters and digits lower-cased. */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toLowerCase(c));
                }
            } else {
                char initial = initialOf(c);
                if (initial != 0) {
                    sb.append(initial);
                }
            }
        }
        return sb.toString();
    }

    /** The initials of a name, e.g. for matching a typed abbreviation; other characters are kept. */
    public static String converter2FirstSpell(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            char initial = c < 128 ? 0 : initialOf(c);
            sb.append(initial != 0 ? initial : c);
        }
        return sb.toString().toLowerCase(Locale.CHINA);
    }

    /**
     * A SQL LIKE pattern matching names that contain the keyword's letters, digits and Chinese
     * characters in order ("ab" gives "%a%b%"); "" when the keyword has none of them.
     */
    public static String conver2SqlReg(String keyword) {
        if (keyword == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : keyword.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                sb.append('%').append(c);
            }
        }
        return sb.length() == 0 ? "" : sb.append('%').toString();
    }
}
