package com.garvenix.sharesdk;

import java.io.UnsupportedEncodingException;

/**
 * Turns a name into the initials of its characters. GB2312 orders its first-level characters by
 * pinyin, so the GBK code of such a character tells its initial; other characters stay as they are.
 */
public class CharacterParser {

    // 各拼音首字母在GB2312一级汉字中的起始编码，最后一个为一级汉字的结束
    private static final int[] CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689,
            54481, 55290};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            builder.append(initial(c));
        }
        return builder.toString();
    }

    private char initial(char c) {
        if (c < 128) return c;
        try {
            byte[] bytes = String.valueOf(c).getBytes("GBK");
            if (bytes.length < 2) return c;
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= CODES[i] && code < CODES[i + 1]) {
                    return LETTERS[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return c;
    }
}
