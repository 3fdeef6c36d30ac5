/*
 * Adds a badge to an ImageView by handing drawing, touch and show/hide to a BadgeViewHelper that
 * uses this view as both host and delegate. The badge is drawn after the image, anchored at the
 * top-right corner. Touches reach the helper first, so a drag on the badge is never seen by the
 * image view.
 */
package com.garvenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garvenix.util.BadgeDelegate;

/**
 * 右上角可带未读徽章（圆点或数字）的 ImageView
 */
public class BadgeImageView extends AppCompatImageView implements BadgeDelegate {

    private BadgeViewHelper badgeViewHelper;

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeViewHelper = new BadgeViewHelper(this, this);
    }

    public BadgeViewHelper getBadgeViewHelper() {
        return badgeViewHelper;
    }

    @Override
    public void showCirclePointBadge() {
        badgeViewHelper.showCirclePointBadge();
    }

    @Override
    public void hiddenBadge() {
        badgeViewHelper.hiddenBadge();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badgeViewHelper.drawBadge(canvas, getWidth(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: while the helper starts or continues a drag, super does not get the
        // event.
        return badgeViewHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
