/*
 * Draws an endless wheel of strings. The position is counted in rows and mapped onto list indices
 * modulo the list size, so scrolling never hits an end. Drags change the position directly through
 * the GestureDetector, while flings and snapping run through a Scroller driven from computeScroll.
 * settle either starts a short snap to the nearest row or, once aligned, rounds the position and
 * notifies the listener. The touched flag limits that notification to scrolls started by a touch.
 */
package com.garvenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚轮选择器：显示7行，中间一行为选中项；拖动或快速滑动后停在整行上，并回调 LoopScrollListener
 */
public class LoopView extends View {

    /**
     * Seven rows are visible; onMeasure asks for exactly that many rows of height.
     */
    private static final int ITEM_COUNT = 7;
    private List<String> dataList = new ArrayList<>();
    private LoopScrollListener loopListener;
    // 以行为单位的滚动位置，整数时某行正好在中间
    private float position;
    private float itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private float textSize;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private boolean touched;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // Each row is 2.2 text sizes tall: 16sp at density 2 gives 32px text and 70.4px rows.
        itemHeight = textSize * 2.2f;
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap and marks the coming scroll as user-driven.
                scroller.forceFinished(true);
                touched = true;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A finger moving up gives a positive distanceY, which raises the position and
                // brings later rows toward the centre.
                position += distanceY / itemHeight;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling works in pixels (position × itemHeight). The velocity is negated so it
                // matches the sign of onScroll. Limits of half the int range leave the travel
                // effectively unbounded while keeping start plus travel from overflowing.
                scroller.fling(0, (int) (position * itemHeight), 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setDataList(List<String> list) {
        dataList = list == null ? new ArrayList<String>() : list;
        // The position is rounded, then replaced by the wrapped index, so the selection keeps its
        // index: position 12 with a new list of 5 becomes 2.
        position = Math.round(position);
        if (!dataList.isEmpty()) position = getSelectedItem();
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        scroller.forceFinished(true);
        // The value is clamped to the list; with an empty list it is stored as given and wrapped
        // later by setDataList.
        position = dataList.isEmpty() ? initPosition : Math.max(0, Math.min(initPosition, dataList.size() - 1));
        invalidate();
    }

    public void setLoopListener(LoopScrollListener loopListener) {
        this.loopListener = loopListener;
    }

    public int getSelectedItem() {
        if (dataList.isEmpty()) return 0;
        int n = dataList.size();
        // The double modulo handles negative positions: a position of -1.4 rounds to -1, and with
        // n = 5 this gives (-1 + 5) % 5 = 4.
        return ((Math.round(position) % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxWidth = 0;
        for (String s : dataList) maxWidth = Math.max(maxWidth, paint.measureText(s));
        // The width is the widest string plus padding plus one text size on each side.
        int w = (int) maxWidth + getPaddingLeft() + getPaddingRight() + (int) textSize * 2;
        int h = (int) (itemHeight * ITEM_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is told not to intercept from the first event on, so a scrolling parent
        // cannot take the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Snapping on release happens only when no fling is running; after a fling, computeScroll
        // calls settle when the Scroller finishes.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The position is derived from the Scroller's pixel offset on every frame.
            position = scroller.getCurrY() / itemHeight;
            invalidate();
            // The snap started by settle is itself a Scroller run, so settle runs again when it
            // ends, finds the position aligned and reports the selection.
            if (scroller.isFinished()) settle();
        }
    }

    /**
     * 停在最近的整行；已对齐时回调选中项
     */
    private void settle() {
        // Example with 70px rows: at position 2.3, from = 161 and to = 140, so a 200ms snap
        // starts; at 2.005 both are 140, so the position is already aligned.
        int from = (int) (position * itemHeight);
        int to = (int) (Math.round(position) * itemHeight);
        if (Math.abs(to - from) > 1) {
            scroller.startScroll(0, from, 0, to - from, 200);
            invalidate();
            return;
        }
        position = Math.round(position);
        invalidate();
        // touched is cleared so each touch gesture reports once; programmatic changes never
        // report.
        if (touched && loopListener != null && !dataList.isEmpty()) {
            touched = false;
            loopListener.onItemSelect(getSelectedItem());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (dataList.isEmpty()) return;
        int n = dataList.size();
        // A position of 2.3 gives base 2 and frac 0.3, so row base is drawn 0.3 rows above the
        // centre.
        int base = (int) Math.floor(position);
        float frac = position - base;
        float x = getWidth() / 2f;
        // Rows -4 to 4 include the ones partly scrolled in at the top and bottom; rows more than
        // 3.5 rows from the centre are skipped.
        for (int i = -ITEM_COUNT / 2 - 1; i <= ITEM_COUNT / 2 + 1; i++) {
            float y = centerY + (i - frac) * itemHeight;
            float distance = Math.abs(y - centerY) / itemHeight;
            if (distance > ITEM_COUNT / 2f) continue;
            String text = dataList.get((((base + i) % n) + n) % n);
            // Only the row within half a row of the centre gets the dark, slightly larger text.
            boolean center = distance < 0.5f;
            paint.setColor(center ? Color.parseColor("#333333") : Color.parseColor("#afafaf"));
            paint.setTextSize(textSize * (center ? 1.1f : 1f - 0.06f * distance));
            // Alpha falls linearly with distance: at 3 rows it is 255 × (1 − 3/4.5) = 85.
            paint.setAlpha((int) (255 * (1f - distance / (ITEM_COUNT / 2f + 1))));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline is shifted by half the ascent plus descent, so the text is centred
            // vertically on y.
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
