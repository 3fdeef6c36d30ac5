/*
 * Makes a ScrollView take over a touch gesture early, once the finger has moved vertically further
 * than the system touch slop. Every constructor caches that slop. onInterceptTouchEvent records
 * where the finger went down and returns true as soon as vertical travel exceeds it. Horizontal
 * travel alone never triggers this early claim; in all other cases ScrollView's own rule decides.
 */
package com.garvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

    /**
     * The system's density-scaled distance, in pixels, that a move must exceed.
     */
    private int mTouchSlop;
    private int downX;
    private int downY;

    public ScrollViewEx(Context context) {
        super(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so where this view sits does not change the
                // comparison made in ACTION_MOVE.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // For example, with a slop of 24, a down at y 500 and a move to y 530 gives 30 >
                // 24, so the gesture is claimed. The child then receives a cancel.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        // A move within the slop, and every other action, falls through to ScrollView's default
        // decision.
        return super.onInterceptTouchEvent(ev);
    }
}
