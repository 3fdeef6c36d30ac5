/*
 * Keeps the activity's content view sized to the visible part of the window when the soft keyboard
 * opens, and reports when the keyboard shows or hides. The constructor takes the first child of
 * android.R.id.content and re-checks on every global layout. possiblyResizeChildOfContent compares
 * the visible frame's bottom with the root view height, sets the child's height, and notifies the
 * listener only when the shown state flips. The content view must already be set when the
 * constructor runs.
 */
package com.garvenix.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 透明状态栏下 adjustResize 不生效(Android issue 5497)：按可见区域调整内容高度，并回调软键盘的显示与隐藏
 */
public class AndroidBug5497Workaround {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private View childOfContent;
    /**
     * The last visible bottom seen. It starts at 0, so the first layout with a nonzero bottom runs
     * the resize.
     */
    private int usableHeightPrevious;
    private boolean keyboardShown;
    private KeyBoardListener keyBoardListener;

    public AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // 内容从窗口顶部(状态栏下面)开始绘制，可用高度取可见区域的底部
        int usableHeightNow = r.bottom;
        // Skips layouts with no change, including the one caused by requestLayout below, which
        // would otherwise repeat the work.
        if (usableHeightNow == usableHeightPrevious) return;
        usableHeightPrevious = usableHeightNow;
        int heightSansKeyboard = childOfContent.getRootView().getHeight();
        int keyboardHeight = heightSansKeyboard - usableHeightNow;
        // 高度差超过屏幕的1/4视为软键盘弹出
        boolean isShow = keyboardHeight > heightSansKeyboard / 4;
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // MATCH_PARENT restores the full height once the keyboard is gone.
        params.height = isShow ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        childOfContent.requestLayout();
        if (isShow != keyboardShown) {
            keyboardShown = isShow;
            // The height is reported as 0 on hide.
            if (keyBoardListener != null) keyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
        }
    }
}
