/*
 * A vertical layout whose own scrollY hides the first child (the header) up to maxY, which is the
 * header height minus topOffset. dispatchTouchEvent sees every event before the children do. It
 * settles the drag direction once the touch slop is passed, moves the layout during vertical drags
 * while the header is not fully hidden or the inner view is at its top, and starts a Scroller
 * fling on release. computeScroll runs that fling: an upward fling moves the header and, once it
 * is hidden, passes the remaining motion to ScrollableHelper; a downward fling moves the header
 * only while the inner view is at its top.
 */
package com.garvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可吸顶布局：第一个子View为头部，上滑时整体上移直到头部只剩 topOffset（吸顶），之后由
 * ScrollableHelper 当前的滚动View接着滚；列表在顶部时下拉先展开头部。滚动时回调 OnScrollListener
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        /**
         * currentY is always within 0 to maxY because scrollTo clamps it before calling.
         */
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    /**
     * Set in onMeasure; it stays 0 until the first measure, so there is nothing to scroll before
     * then.
     */
    private int maxY;
    private int topOffset;
    private float downX, downY, lastY;
    private boolean checkDirection;
    private boolean verticalDrag;
    private boolean flingUp;
    /**
     * Scroller position at the previous frame, used to turn a downward fling into per-frame
     * deltas.
     */
    private int lastScrollerY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 吸顶时头部保留的高度（如状态栏加搜索栏）
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // maxY depends on the offset, so it is recomputed in a new measure pass.
        requestLayout();
    }

    public boolean isSticked() {
        // The >= test works because scrollTo never goes past maxY.
        return getScrollY() >= maxY;
    }

    /**
     * 头部完全展开且当前列表在顶部时才可下拉刷新
     */
    public boolean isCanPullToRefresh() {
        return getScrollY() <= 0 && helper.isAtTop();
    }

    public void scroll2Top() {
        // The fling is stopped first; otherwise computeScroll would keep scrolling away from the
        // top.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // The header is measured with an unspecified height to get its full natural height: a
            // 600px header with a 150px offset gives maxY = 450.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, head.getMeasuredHeight() - topOffset);
        }
        // 多出可卷起的高度，吸顶后下面的内容正好填满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy goes through this method as well, so every scroll is clamped and reported.
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null && maxY > 0) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                // The direction is decided once per gesture, on the first move past the slop.
                checkDirection = true;
                verticalDrag = false;
                // A new touch stops any running fling.
                scroller.forceFinished(true);
                if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
                velocityTracker.clear();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) velocityTracker.addMovement(ev);
                float shiftX = Math.abs(x - downX);
                float shiftY = Math.abs(y - downY);
                if (checkDirection && (shiftX > touchSlop || shiftY > touchSlop)) {
                    checkDirection = false;
                    // If both shifts are equal, the drag counts as horizontal.
                    verticalDrag = shiftY > shiftX;
                }
                // 头部未卷起，或列表已在顶部时，由本布局移动
                if (verticalDrag && (!isSticked() || helper.isAtTop())) {
                    // deltaY is positive when the finger moves up, which hides more of the header.
                    float deltaY = lastY - y;
                    // A downward drag with the header fully shown has nothing to move, so the
                    // event goes to the child unchanged (for example, for pull to refresh).
                    if (deltaY < 0 && getScrollY() <= 0) {
                        lastY = y;
                        break;
                    }
                    int scrollY = getScrollY();
                    scrollBy(0, Math.round(deltaY));
                    lastY = y;
                    if (getScrollY() == scrollY) {
                        // 头部没有移动：这次移动照常交给列表
                        break;
                    }
                    // 本布局接手了这次拖动：子View收到 ACTION_CANCEL，松手时不再点击
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // Children receive a cancel, and returning true consumes the original event.
                    // The action is restored afterwards because the event object belongs to the
                    // caller.
                    super.dispatchTouchEvent(ev);
                    ev.setAction(action);
                    return true;
                }
                // lastY follows the finger even while the child scrolls, so a later header move
                // starts from here without a jump.
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // The sign is flipped so that a positive value means an upward fling (the
                    // content moving up).
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        flingUp = yVelocity > 0;
                        // No fling starts when the layout is already at the limit in that
                        // direction: hidden for an upward fling, fully shown for a downward one.
                        if (!(flingUp && isSticked()) && !(!flingUp && getScrollY() <= 0)) {
                            // Wide limits keep the Scroller from stopping at maxY; the clamping is
                            // left to scrollTo.
                            scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            lastScrollerY = getScrollY();
                            invalidate();
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int currY = scroller.getCurrY();
        if (flingUp) {
            if (isSticked()) {
                // 吸顶后把剩余的速度交给列表
                int distance = scroller.getFinalY() - currY;
                int duration = Math.max(0, scroller.getDuration() - scroller.timePassed());
                helper.fling((int) scroller.getCurrVelocity(), distance, duration);
                scroller.forceFinished(true);
                return;
            }
            // An upward fling started at getScrollY(), so currY maps directly onto the scroll
            // position.
            scrollTo(0, currY);
        } else if (helper.isAtTop()) {
            // A downward fling moves the header only while the inner view is at its top. Before
            // that, only lastScrollerY advances, so the header starts moving by deltas from the
            // moment the inner view reaches its top.
            scrollTo(0, getScrollY() + currY - lastScrollerY);
            // Once the header is fully shown, the fling has nothing left to move.
            if (getScrollY() <= 0) {
                scroller.forceFinished(true);
                return;
            }
        }
        lastScrollerY = currY;
        // The redraw schedules the next computeScroll frame.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (velocityTracker != null) {
            // The tracker is returned to its pool; the next ACTION_DOWN obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
