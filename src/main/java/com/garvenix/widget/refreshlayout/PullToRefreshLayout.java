/*
 * Lays out the first inflated child as the content, with a header placed just above it and a
 * footer just below it. The header and footer are revealed by scrolling this layout, not by moving
 * children. The state field drives the flow. A drag moves from IDLE to PULL_DOWN or PULL_UP. On
 * release, the layout either starts REFRESHING or LOADING with the header or footer held open, or
 * animates back to 0 and returns to IDLE. stopRefresh animates closed and sets IDLE once that
 * animation ends. Each phase calls the matching header or footer method so they can update their
 * look. Every scroll change goes through moveTo, which also reports it to the OnScrollListener.
 */
package com.garvenix.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新/上拉加载布局：包住一个内容View，上方为 LoadingHeader，下方为 LoadingFooter。内容到顶（或
 * OnCheckCanRefreshListener 允许）时下拉，拉过头部高度松手即刷新；setCanLoad(true) 时到底上拉同理加载。
 * 拉动时 getScrollY() 为负（下拉）或正（上拉），经 OnScrollListener 报出
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnScrollListener {
        void onScroll(int yScrolled, int headerHeight);
    }

    /**
     * Only one state holds at a time. A new pull or autoRefresh can only start in IDLE, and only
     * PULL_DOWN and PULL_UP let finger moves change the scroll.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    // 拉动阻尼：手指移动的一半
    private static final float RESISTANCE = 0.5f;

    private LoadingHeader header;
    private LoadingFooter footer;
    private View content;
    private OnRefreshListener onRefreshListener;
    private OnCheckCanRefreshListener onCheckCanRefreshListener;
    private OnScrollListener onScrollListener;
    private boolean canLoad;
    private boolean autoRefresh;
    private int state = IDLE;
    private int touchSlop;
    private float downX, downY;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are created in code, not inflated, and are added to the layout in
        // onFinishInflate.
        header = new LoadingHeader(context);
        footer = new LoadingFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 must be read before the header is inserted at index 0; otherwise content would
        // point at the header.
        content = getChildAt(0);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnCheckCanRefreshListener(OnCheckCanRefreshListener onCheckCanRefreshListener) {
        this.onCheckCanRefreshListener = onCheckCanRefreshListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    /**
     * 为 true 时在首次布局后自动刷新一次
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * 展开头部并开始刷新；还没布局时推迟到布局之后
     */
    public void autoRefresh() {
        // A height of 0 means no layout has happened yet. The flag makes onLayout post this call
        // again after layout.
        if (header.getHeight() == 0) {
            autoRefresh = true;
            return;
        }
        autoRefresh = false;
        // The flag is cleared first so the posted retry does not repeat. The call is ignored while
        // a pull, refresh or load is under way.
        if (state != IDLE) return;
        // The header first gets the before call at offset 0, so it goes through the same sequence
        // as a manual pull.
        header.onRefreshBefore(0, refreshHeight(), refreshHeight());
        startRefreshing();
    }

    public void stopRefresh(boolean isSuccessed) {
        if (state == REFRESHING) {
            // The method returns without doing anything when idle or in the middle of a pull.
            header.onRefreshComplete(getScrollY(), refreshHeight(), refreshHeight(), isSuccessed);
        } else if (state == LOADING) {
            footer.onLoadComplete(loadHeight(), isSuccessed);
        } else {
            return;
        }
        // The state is copied because the end action runs later. The state stays REFRESHING or
        // LOADING during the closing animation, so no new pull can start until it ends.
        final int finished = state;
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (finished == REFRESHING) {
                    header.onRefreshAfter(0, refreshHeight(), refreshHeight());
                } else {
                    footer.onLoadAfter(loadHeight());
                }
                state = IDLE;
            }
        });
    }

    /**
     * The header is measured with an UNSPECIFIED height, so this is its natural height. It is both
     * the pull distance that triggers a refresh and the scroll position held while refreshing.
     */
    private int refreshHeight() {
        return header.getMeasuredHeight();
    }

    private int loadHeight() {
        return footer.getMeasuredHeight();
    }

    private boolean canRefresh() {
        // A listener, if set, fully replaces the default check. Otherwise a refresh is allowed
        // once the content cannot scroll further up.
        if (onCheckCanRefreshListener != null) return onCheckCanRefreshListener.checkCanDoRefresh();
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        // Loading needs setCanLoad(true) and content that cannot scroll further down.
        return canLoad && content != null && !content.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the header and footer take their own height, whatever this
        // layout's size is.
        header.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footer.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (content != null) {
            // The content exactly fills the layout inside its padding.
            content.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header lies above y = 0 and the footer below the bottom edge, both hidden until
        // scrollY turns negative or positive. For example, with a 120 px header, scrollY -120
        // shows all of it.
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
        if (autoRefresh) {
            // Posting starts the refresh after layout has finished and the header height is known.
            // The flag is checked again because autoRefresh() may have run in between.
            post(new Runnable() {
                @Override
                public void run() {
                    if (autoRefresh) autoRefresh();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectPull(ev);
    }

    /**
     * 竖直拖过 touchSlop 时判断是下拉刷新还是上拉加载
     */
    private boolean detectPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a pull has started, later moves are intercepted and no longer reach the
                // content. While refreshing or loading, touches go to the content again.
                if (state != IDLE) return state == PULL_DOWN || state == PULL_UP;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly vertical drag beyond the slop counts. For example, with slop 24,
                // dy 30 and dx 10 qualifies.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && canRefresh()) {
                        state = PULL_DOWN;
                    } else if (dy < 0 && canLoadMore()) {
                        state = PULL_UP;
                    }
                    if (state != IDLE) {
                        // downY is reset to the point where the pull was recognised, so the slop
                        // distance does not make the header jump.
                        downY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event is what lets this view receive the following
                // moves when no child took the touch.
                detectPull(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the content did not take the touch, the pull is detected here instead of
                // during interception.
                if (state == IDLE) {
                    detectPull(ev);
                    return true;
                }
                // The finger distance is halved, so for example a 200 px drag moves 100 px.
                float distance = (ev.getY() - downY) * RESISTANCE;
                if (state == PULL_DOWN) {
                    // A pull down is clamped to between 0 and twice the header height, then made
                    // negative. For example, header 120 and distance 300 give scrollY -240. Below
                    // the header height the header gets the before call; at or beyond it, the
                    // ready call.
                    int offset = (int) -Math.max(0, Math.min(distance, refreshHeight() * 2));
                    moveTo(offset);
                    if (-offset < refreshHeight()) {
                        header.onRefreshBefore(offset, refreshHeight(), refreshHeight());
                    } else {
                        header.onRefreshReady(offset, refreshHeight(), refreshHeight());
                    }
                } else if (state == PULL_UP) {
                    // An upward drag makes distance negative, so it is negated and clamped to
                    // between 0 and twice the footer height.
                    int offset = (int) Math.max(0, Math.min(-distance, loadHeight() * 2));
                    moveTo(offset);
                    if (offset < loadHeight()) {
                        footer.onLoadBefore(loadHeight());
                    } else {
                        footer.onLoadReady(loadHeight());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture. release only acts when the state is
                // PULL_DOWN or PULL_UP.
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (state == PULL_DOWN) {
            // A refresh starts only if the pull reached the header height, so a header of height 0
            // never triggers one. Otherwise the header is told the pull was cancelled and the
            // layout animates back, returning to IDLE when that animation ends.
            if (-getScrollY() >= refreshHeight() && refreshHeight() > 0) {
                startRefreshing();
            } else {
                header.onRefreshCancel(getScrollY(), refreshHeight(), refreshHeight());
                animateTo(0, idle());
            }
        } else if (state == PULL_UP) {
            if (getScrollY() >= loadHeight() && loadHeight() > 0) {
                // LOADING holds the footer fully open at scrollY loadHeight until stopRefresh is
                // called.
                state = LOADING;
                footer.onLoading(loadHeight());
                animateTo(loadHeight(), null);
                if (onRefreshListener != null) onRefreshListener.onLoadMore();
            } else {
                footer.onLoadCancel(loadHeight());
                animateTo(0, idle());
            }
        }
    }

    private void startRefreshing() {
        state = REFRESHING;
        header.onRefreshing(-refreshHeight(), refreshHeight(), refreshHeight());
        // The layout animates from the current, possibly larger, pull back to exactly the header
        // height. onRefresh is called when the animation starts, not when it finishes.
        animateTo(-refreshHeight(), null);
        if (onRefreshListener != null) onRefreshListener.onRefresh();
    }

    /**
     * The state returns to IDLE only when the closing animation ends without being cancelled.
     */
    private Runnable idle() {
        return new Runnable() {
            @Override
            public void run() {
                state = IDLE;
            }
        };
    }

    private void moveTo(int y) {
        scrollTo(0, y);
        if (onScrollListener != null) onScrollListener.onScroll(y, refreshHeight());
    }

    private void animateTo(int y, final Runnable end) {
        // Cancelling the previous animator marks it as canceled, so its end action is skipped and
        // only the newest animation's end action runs.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // ValueAnimator also calls onAnimationEnd after onAnimationCancel. The flag keeps
                // a cancelled animation from running its end action, such as setting IDLE.
                if (!canceled && end != null) end.run();
            }
        });
        animator.start();
    }
}
