/*
 * Draws a badge over its top drawable, or at the view's top-right corner when there is no such
 * drawable. It uses a BadgeViewHelper it owns, with itself as host and delegate, and touches reach
 * the helper first so the badge can be dragged.
 */
package com.garvenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.garvenix.util.BadgeDelegate;

/**
 * 底部导航的一项：图标（android:drawableTop）加文字，选中时 setSelected(true) 让 selector 切换样式；
 * 图标右上角可显示未读徽章
 */
public class BottomNavigationBarItem extends AppCompatTextView implements BadgeDelegate {

    private BadgeViewHelper badgeViewHelper;

    public BottomNavigationBarItem(Context context) {
        this(context, null);
    }

    public BottomNavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        badgeViewHelper = new BadgeViewHelper(this, this);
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
        // Index 1 of the compound drawables is the top one.
        Drawable icon = getCompoundDrawables()[1];
        if (icon != null) {
            // 图标在顶部居中，徽章挂在图标右上角
            float iconRight = (getWidth() + icon.getBounds().width()) / 2f;
            float top = getPaddingTop();
            badgeViewHelper.drawBadge(canvas, iconRight + badgeViewHelper.getBadgeWidth() / 2, top);
        } else {
            badgeViewHelper.drawBadge(canvas, getWidth(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return badgeViewHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
