/*
 * Converts between dp, sp and pixels using the display metrics, and sets up the window for a
 * transparent status bar. StatusBarLightMode lets content draw behind the status bar.
 * setPaddingToView pushes a top view's content below that bar by the height that
 * getStatusBarHeight reads from the framework resources.
 */
package com.garvenix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 尺寸换算与状态栏工具
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int sp2px(Context context, int spValue) {
        // Same rounding, but with scaledDensity, which also follows the user's font size setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        // No rounding: the result stays a float.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    //屏幕宽度(px)
    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //状态栏高度(px)
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework dimension by name and returns 0 if it is not found.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    //透明状态栏下，给顶部的view留出状态栏高度
    public static void setPaddingToView(Activity activity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces the top padding rather than adding to it, so calling this twice does not
            // double it. Below KitKat nothing changes.
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    //浅色状态栏：状态栏文字与图标为深色(6.0以上)
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // The translucent flag has to be cleared and the bar-background flag set for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content draw under the bar, and LIGHT_STATUS_BAR makes its
            // icons dark. This call replaces any other system UI flags already set on the decor
            // view.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
