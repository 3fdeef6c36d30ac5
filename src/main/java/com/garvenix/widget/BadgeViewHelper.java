/*
 * Draws and drags a badge on behalf of a host view. The host calls drawBadge from onDraw, which
 * records the badge rectangle, and passes touches to onTouchEvent, which hit-tests that rectangle,
 * so the badge must be drawn before it can be grabbed. A drag hands control to DragBadgeView,
 * which ends it through onDragEnd. showBadge, badgeText and dragging decide what gets painted.
 */
package com.garvenix.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.garvenix.util.BadgeDelegate;
import com.garvenix.util.ViewGeometryUtil;

/**
 * 徽章的绘制与拖拽：红色圆点或带文字的红色圆角块，画在宿主给出的右上角；按住徽章可拖出（DragBadgeView），
 * 拖出足够远松手即爆炸消失并隐藏徽章
 */
public class BadgeViewHelper {

    private final View host;
    private final BadgeDelegate delegate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    /**
     * Null or empty means a dot; any other text gives a text badge.
     */
    private String badgeText;
    private boolean showBadge;
    /**
     * True from an ACTION_DOWN on the badge until onDragEnd. While it is set, the host does not
     * paint the badge.
     */
    private boolean dragging;
    private DragBadgeView dragBadgeView;
    private final int pointRadius;
    private final int padding;
    /**
     * Extra margin around the badge that still counts as a hit, so a small dot is easier to grab.
     */
    private final int touchExtra;

    public BadgeViewHelper(View host, BadgeDelegate delegate) {
        this.host = host;
        this.delegate = delegate;
        pointRadius = ViewGeometryUtil.dip2px(host.getContext(), 4);
        padding = ViewGeometryUtil.dip2px(host.getContext(), 4);
        touchExtra = ViewGeometryUtil.dip2px(host.getContext(), 10);
        paint.setTextSize(ViewGeometryUtil.sp2px(host.getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void showCirclePointBadge() {
        badgeText = null;
        showBadge = true;
        // postInvalidate lets these setters be called from any thread.
        host.postInvalidate();
    }

    public void showTextBadge(String text) {
        badgeText = text;
        showBadge = true;
        host.postInvalidate();
    }

    public void hiddenBadge() {
        showBadge = false;
        host.postInvalidate();
    }

    /**
     * 徽章的宽高：圆点为直径，文字徽章至少与高相同（单个字为圆）
     */
    float getBadgeWidth() {
        // Example: text 20px wide with padding 11 and height 40 gives max(40, 42) = 42. A single
        // narrow digit takes the height and becomes a circle.
        if (TextUtils.isEmpty(badgeText)) return pointRadius * 2;
        return Math.max(getBadgeHeight(), paint.measureText(badgeText) + padding * 2);
    }

    float getBadgeHeight() {
        if (TextUtils.isEmpty(badgeText)) return pointRadius * 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text line height plus one padding in total, whereas the width adds two.
        return fm.descent - fm.ascent + padding;
    }

    /**
     * 在宿主上画徽章，right/top 为徽章右上角
     */
    public void drawBadge(Canvas canvas, float right, float top) {
        // The rectangle is updated even while the badge is hidden, so the hit area follows the
        // latest layout.
        badgeRect.set(right - getBadgeWidth(), top, right, top + getBadgeHeight());
        if (showBadge && !dragging) drawBadgeAt(canvas, badgeRect);
    }

    void drawBadgeAt(Canvas canvas, RectF rect) {
        paint.setColor(Color.RED);
        // A corner radius of half the height rounds the ends and turns a square rectangle into a
        // circle.
        float r = rect.height() / 2;
        canvas.drawRoundRect(rect, r, r, paint);
        if (!TextUtils.isEmpty(badgeText)) {
            paint.setColor(Color.WHITE);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent puts the text's vertical middle at the
            // rectangle's centre.
            canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    /**
     * 宿主的触摸先交给这里；按在徽章上时开始拖拽并消费事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF hit = new RectF(badgeRect);
            // A negative inset grows the rectangle by touchExtra on every side.
            hit.inset(-touchExtra, -touchExtra);
            // A window token is required because DragBadgeView is shown with it below.
            if (showBadge && host.getWindowToken() != null && hit.contains(event.getX(), event.getY())) {
                int[] location = new int[2];
                host.getLocationOnScreen(location);
                dragging = true;
                // Stops parents such as scrolling lists from taking the rest of the gesture.
                host.getParent().requestDisallowInterceptTouchEvent(true);
                dragBadgeView = new DragBadgeView(host.getContext(), this);
                // The badge centre is converted to screen coordinates by adding the host's
                // on-screen position.
                dragBadgeView.show(host.getWindowToken(), location[0] + badgeRect.centerX(), location[1] + badgeRect.centerY());
                // Redraws so the host drops its own copy of the badge while the drag lasts.
                host.invalidate();
                return true;
            }
            return false;
        }
        // Every later event of the gesture, up and cancel included, goes to the drag view.
        if (dragging && dragBadgeView != null) {
            dragBadgeView.onDrag(event);
            return true;
        }
        return false;
    }

    /**
     * DragBadgeView 结束时回调：dismissed 为 true 时隐藏徽章，否则放回原处
     */
    void onDragEnd(boolean dismissed) {
        dragging = false;
        dragBadgeView = null;
        if (dismissed) {
            // Goes through the delegate rather than hiddenBadge here, so an override in the host
            // runs.
            delegate.hiddenBadge();
        }
        host.invalidate();
    }
}
