// Stand-in for BaseRecyclerViewAdapterHelper's SimpleClickListener (not served for android.support): a touch listener
// added to a RecyclerView whose adapter is a BaseQuickAdapter; it reports taps and long presses on data rows, and taps
// on the child views the row registered with BaseViewHolder.addOnClickListener, with positions in getData().
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat detector;
    private RecyclerView recyclerView;

    /**
     * These callbacks are empty here, so a subclass overrides only the ones it needs; in the
     * library they are abstract.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    /**
     * This does nothing in this stub, while the library's version also feeds the event to its
     * gesture detector. Because onInterceptTouchEvent returns false, RecyclerView does not send
     * the rest of the gesture here anyway.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        // header, footer, empty and load-more rows lie outside the data range
        if (!(holder instanceof BaseViewHolder) || position < 0 || position >= adapter.getData().size()) return;
        // A long press is reported only as a long click on the row. Unlike the library, registered
        // child views get no long-click report in this stub.
        if (longPress) {
            onItemLongClick(adapter, child, position);
            return;
        }
        for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View view = ((BaseViewHolder) holder).getView(id);
            if (view != null && view.isShown() && contains(child, view, e)) {
                onItemChildClick(adapter, view, position);
                return;
            }
        }
        onItemClick(adapter, child, position);
    }

    /** Whether the event (in RecyclerView coordinates) falls on view, a descendant of row. */
    private static boolean contains(View row, View view, MotionEvent e) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != row && v.getParent() instanceof View; v = (View) v.getParent()) {
            View p = (View) v.getParent();
            r.offset(v.getLeft() - p.getScrollX(), v.getTop() - p.getScrollY());
        }
        r.offset(row.getLeft() + (int) row.getTranslationX(), row.getTop() + (int) row.getTranslationY());
        return r.contains((int) e.getX(), (int) e.getY());
    }
}
