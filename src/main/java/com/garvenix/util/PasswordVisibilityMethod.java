/*
 * Displays letters in one case without changing the stored text, by mapping one letter array onto
 * the other index for index.
 */
package com.garvenix.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 只改变显示的字母大小写，getText() 仍为输入的原文：upperCase 为 true 时小写显示为大写，否则大写显示为小写
 */
public class PasswordVisibilityMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean upperCase;

    public PasswordVisibilityMethod(boolean upperCase) {
        this.upperCase = upperCase;
    }

    @Override
    protected char[] getOriginal() {
        // The two arrays must keep the same length and order, so 'a' at index 0 maps to 'A' at
        // index 0.
        return upperCase ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return upperCase ? UPPER : LOWER;
    }
}
