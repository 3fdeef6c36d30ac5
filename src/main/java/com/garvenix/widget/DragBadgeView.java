/*
 * Draws a badge being dragged inside a full-screen panel window that is laid over the host's
 * window. show adds the view and records where the badge started. onDrag receives touch events,
 * converts raw screen coordinates to view coordinates, and redraws the badge under the finger with
 * a tapering bridge back to the start, until the drag passes 80dp and the bridge breaks. On
 * release beyond that distance, the badge area is captured as a bitmap and handed to
 * BadgeExplodeAnimator. On release within it, or when that animation ends, the view removes itself
 * and reports to helper.onDragEnd.
 */
package com.garvenix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garvenix.util.ViewGeometryUtil;

/**
 * 拖拽中的徽章：盖在窗口上的全屏View，画出跟手的徽章和连回原处、越拉越细的粘连；拉断并在远处松手时
 * 用 BadgeExplodeAnimator 炸开，否则弹回
 */
public class DragBadgeView extends View {

    private final BadgeViewHelper helper;
    private final WindowManager windowManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Held in screen coordinates and converted on each use; dragCenter is held in view coordinates
     * after the first move.
     */
    private final PointF stickCenter = new PointF();
    private final PointF dragCenter = new PointF();
    /**
     * The full radius of the stuck circle is half the badge height; onDraw shrinks it with
     * distance.
     */
    private final float stickRadius;
    private final float maxDistance;
    /**
     * Never cleared in this class, so once the bridge breaks it stays hidden for the rest of the
     * drag, even if the finger comes back.
     */
    private boolean broken;
    /**
     * Non-null once the explosion has started; from then on onDrag ignores events and onDraw draws
     * only the animation.
     */
    private BadgeExplodeAnimator explodeAnimator;

    public DragBadgeView(Context context, BadgeViewHelper helper) {
        super(context);
        this.helper = helper;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        paint.setColor(Color.RED);
        stickRadius = helper.getBadgeHeight() / 2;
        maxDistance = ViewGeometryUtil.dip2px(context, 80);
    }

    /**
     * 加到宿主所在窗口之上，x/y 为徽章中心的屏幕坐标
     */
    void show(IBinder token, float x, float y) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // A panel window type needs the host window's token to attach above it.
        lp.token = token;
        lp.x = 0;
        lp.y = 0;
        stickCenter.set(x, y);
        dragCenter.set(x, y);
        windowManager.addView(this, lp);
    }

    private void toLocal(PointF point, float rawX, float rawY) {
        int[] location = new int[2];
        // The location is read on every conversion, so results stay right wherever the window ends
        // up placed.
        getLocationOnScreen(location);
        point.set(rawX - location[0], rawY - location[1]);
    }

    void onDrag(MotionEvent event) {
        if (explodeAnimator != null) return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                toLocal(dragCenter, event.getRawX(), event.getRawY());
                if (ViewGeometryUtil.distance(dragCenter, localStick()) > maxDistance) broken = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                toLocal(dragCenter, event.getRawX(), event.getRawY());
                // The outcome depends on the release point, not on the broken flag: a badge pulled
                // past the limit and then brought back within it springs back with finish(false).
                if (ViewGeometryUtil.distance(dragCenter, localStick()) > maxDistance) {
                    explode();
                } else {
                    finish(false);
                }
                break;
        }
    }

    private PointF localStick() {
        PointF p = new PointF();
        // Returns a new point on each call.
        toLocal(p, stickCenter.x, stickCenter.y);
        return p;
    }

    private RectF badgeRectAt(PointF center) {
        float w = helper.getBadgeWidth();
        float h = helper.getBadgeHeight();
        return new RectF(center.x - w / 2, center.y - h / 2, center.x + w / 2, center.y + h / 2);
    }

    private void explode() {
        RectF r = badgeRectAt(dragCenter);
        Rect rect = new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
        // 截图前把区域收进View内，避免越界
        if (!rect.intersect(0, 0, getWidth(), getHeight()) || rect.isEmpty()) {
            finish(true);
            return;
        }
        Bitmap bitmap = ViewGeometryUtil.captureDrawingCache(this, rect, 1);
        setDrawingCacheEnabled(false);
        // If the capture fails, the badge is still dismissed, just without the explosion.
        if (bitmap == null) {
            finish(true);
            return;
        }
        explodeAnimator = new BadgeExplodeAnimator(this, rect, bitmap);
        explodeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(true);
            }
        });
        // The redraw makes onDraw switch to drawing the animator before the animation starts.
        invalidate();
        explodeAnimator.start();
    }

    private void finish(boolean dismissed) {
        // The parent check keeps removeView from running on a view that is no longer attached.
        if (getParent() != null) windowManager.removeView(this);
        helper.onDragEnd(dismissed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (explodeAnimator != null) {
            explodeAnimator.draw(canvas);
            return;
        }
        PointF stick = localStick();
        float distance = ViewGeometryUtil.distance(dragCenter, stick);
        if (!broken && distance > 0) {
            // 粘连：原处的圆随距离变小，两端用经过中点的二次曲线相连
            float radius = stickRadius * (1 - 0.7f * Math.min(distance / maxDistance, 1f));
            // A null slope marks a vertical line, which avoids dividing by zero.
            Double slope = dragCenter.x == stick.x ? null : (double) ((dragCenter.y - stick.y) / (dragCenter.x - stick.x));
            PointF[] dragPoints = ViewGeometryUtil.computeOffsetPoints(dragCenter, stickRadius, slope);
            PointF[] stickPoints = ViewGeometryUtil.computeOffsetPoints(stick, radius, slope);
            // Both sides curve through the same midpoint, so the bridge narrows toward its middle.
            PointF control = ViewGeometryUtil.midPoint(stick, dragCenter);
            path.reset();
            // The outline runs from one edge of the stuck circle to the drag circle, across it,
            // and back along the other curve.
            path.moveTo(stickPoints[0].x, stickPoints[0].y);
            path.quadTo(control.x, control.y, dragPoints[0].x, dragPoints[0].y);
            path.lineTo(dragPoints[1].x, dragPoints[1].y);
            path.quadTo(control.x, control.y, stickPoints[1].x, stickPoints[1].y);
            path.close();
            canvas.drawPath(path, paint);
            canvas.drawCircle(stick.x, stick.y, radius, paint);
        }
        // The badge is drawn last so it covers the end of the bridge.
        helper.drawBadgeAt(canvas, badgeRectAt(dragCenter));
    }
}
