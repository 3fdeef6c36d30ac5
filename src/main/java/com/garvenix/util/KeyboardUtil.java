/*
 * Shows, hides and suppresses the soft keyboard for a given view through InputMethodManager.
 * hideSoftInput is an alias of hideKeyboard.
 */
package com.garvenix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus comes first, because showSoftInput acts on the view that currently has input
        // focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the system may ignore.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    //view 为当前获得焦点的控件，可能为空
    public static void hideKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any attached view of that window will work.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    //获取焦点时不弹出软键盘，内容由自定义键盘输入
    public static void disableSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            // Versions before 5.0 lack setShowSoftInputOnFocus, so the input type is set to
            // TYPE_NULL instead, replacing any type set earlier.
            editText.setInputType(InputType.TYPE_NULL);
        }
    }
}
