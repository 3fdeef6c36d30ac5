/*
 * Wraps the caller's adapter in LoopAdapter, which repeats its pages LOOP_TIMES over and maps each
 * position back with modulo. This lets the pager start in the middle and scroll far in either
 * direction. While the view is attached, a self-reposting Runnable advances one page every 4 s. A
 * touch down removes it, and lifting or cancelling the touch posts it again. Changes to the real
 * adapter reach the wrapper through a DataSetObserver. getRealAdapter and getRealCount expose the
 * unwrapped data.
 */
package com.garvenix.widget.loop;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播 ViewPager：把适配器包成首尾相接的长列表，多于一页时每4秒自动翻到下一页，按住时暂停
 */
public class LoopViewPager extends ViewPager {

    private static final int LOOP_TIMES = 1000;
    private static final long INTERVAL = 4000;
    private PagerAdapter realAdapter;
    private DataSetObserver observer;

    /**
     * The Runnable reposts itself on every run, so one chain keeps going. With one page or none it
     * keeps ticking without moving.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // The previous adapter is unhooked first, so it stops notifying a LoopAdapter that is
        // about to be replaced.
        if (realAdapter != null && observer != null) {
            realAdapter.unregisterDataSetObserver(observer);
        }
        realAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        final LoopAdapter loopAdapter = new LoopAdapter();
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                loopAdapter.notifyDataSetChanged();
            }
        };
        adapter.registerDataSetObserver(observer);
        super.setAdapter(loopAdapter);
        // 从中间开始，两个方向都能滑很久
        int count = getRealCount();
        if (count > 1) {
            // Example with 3 pages: the wrapper count is 3000, and the pager starts at 1500. That
            // maps to real page 0 and leaves 1500 pages on each side.
            setCurrentItem(count * (LOOP_TIMES / 2), false);
        }
        restart();
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    public int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private void restart() {
        removeCallbacks(autoScroll);
        // The Runnable is only posted while attached; otherwise onAttachedToWindow starts it.
        // Removing callbacks first keeps at most one run pending.
        if (getWindowToken() != null) postDelayed(autoScroll, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = getRealCount();
            // One page or none is passed through unchanged, so a single page cannot be swiped in a
            // loop.
            return count > 1 ? count * LOOP_TIMES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Modulo maps a looped position to a real index, for example 1501 to page 1 of 3. The
            // real adapter only ever sees indices in its own range.
            return realAdapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = getRealCount();
            // Skipping the modulo when the count is 0 avoids dividing by zero if the real adapter
            // empties before its pages are destroyed.
            realAdapter.destroyItem(container, count > 0 ? position % count : position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page reports POSITION_NONE, so each data change rebuilds all current pages.
            return POSITION_NONE;
        }
    }
}
