package com.garvenix.sharesdk;

import android.text.TextUtils;

/**
 * The index letter of a name: its first character in upper case when that is a letter A-Z, else
 * null.
 */
public class LetterIndexer {

    public String initialLetter(String text) {
        if (TextUtils.isEmpty(text)) return null;
        char c = Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : null;
    }
}
