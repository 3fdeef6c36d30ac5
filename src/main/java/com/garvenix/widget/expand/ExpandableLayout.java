/*
 * A vertical LinearLayout whose height is its normal measured height multiplied by fraction. It
 * starts collapsed at 0, and toggle() animates fraction towards 1 or 0 over 300 ms. Each animation
 * frame stores the new fraction and requests layout, and onMeasure applies it. expanded flips at
 * once, so isExpanded reports the target state even while the animation runs.
 */
package com.garvenix.widget.expand;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可折叠的内容区：初始收起（高度0），toggle() 以动画展开到内容高度或收起
 */
public class ExpandableLayout extends LinearLayout {

    private boolean expanded;
    // 0 收起，1 展开
    private float fraction;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
        // Cancelling the running animator and starting from the current fraction lets a toggle
        // during an animation reverse smoothly, for example from 0.4 back to 0.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fraction, expanded ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, content 200 px tall at fraction 0.4 measures 80 px. The width is unchanged,
        // and children are still measured at full height.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }
}
