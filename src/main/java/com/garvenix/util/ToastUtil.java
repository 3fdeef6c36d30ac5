/*
 * Shows short toasts from text or a string resource, and two long toasts with custom layouts: one
 * centered, and one at the top whose message view is stretched to the screen width.
 */
package com.garvenix.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenix.R;

/**
 * 自定义吐司
 */
public class ToastUtil {
    //默认吐司
    public static void showToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, @StringRes int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    //倒计时吐司
    public static void showClockToast(Context context, CharSequence msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the inflated root gets no layout params of its own; the Toast hosts
        // it directly through setView.
        View rootView = inflater.inflate(R.layout.layout_toast_clock, null);
        TextView tv = ((TextView) rootView.findViewById(R.id.tv_msg));
        tv.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(rootView);
        toast.show();
    }

    //顶部消息吐司
    public static void showTopToast(Context context, CharSequence msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_toast_top_msg, null);
        TextView tv = ((TextView) rootView.findViewById(R.id.tv_msg));
        int w = DensityUtil.getScreenWith(context);
        // tv is a child inside the inflated layout, so it already holds params from its parent.
        // Writing the width into that object takes effect when the toast lays the view out,
        // without a setLayoutParams call.
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.width = w;
        tv.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(rootView);
        toast.show();
    }
}
