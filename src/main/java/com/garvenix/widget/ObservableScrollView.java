/*
 * ScrollView that reports vertical scroll direction to one listener, ignoring moves no larger than
 * a configurable threshold, which is 0 until set, so any change counts.
 */
package com.garvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;
	private int mScrollThreshold;
    private int mLastScrollY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
        	// The delta is measured from the previous callback, not summed: with threshold 10,
        	// moving 100 to 105 fires nothing, then 105 to 120 fires onScrollUp. A larger t,
        	// content moving up, calls onScrollUp.
        	boolean isSignificantDelta = Math.abs(t - mLastScrollY) > mScrollThreshold;
            if (isSignificantDelta) {
                if (t > mLastScrollY) { // 向下滚动
                	mOnScrollChangedListener.onScrollUp();
                } else { // 向上滚动
                	mOnScrollChangedListener.onScrollDown();
                }
            }
            // Tracked only while a listener is set.
            mLastScrollY = t;
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

	public void setScrollThreshold(int threshold) {
		mScrollThreshold = threshold;
	}

    public interface OnScrollChangedListener {
        void onScrollUp();

        void onScrollDown();
    }
}
