/*
 * Draws three white dots whose radii pulse between 0.3 and 1 times full size. One infinite, linear
 * 750 ms animator drives them: it stores its 0..1 value in phase and invalidates the view on every
 * frame. The animator starts when the view is attached while visible, or when it becomes shown. It
 * is cancelled on detach or by hide().
 */
package com.garvenix.widget.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载指示器：三个依次缩放的小球，可见且挂在窗口上时转动，hide()后隐藏并停止
 */
public class LoadingIndicatorView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void hide() {
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for 45 dp square, for example 135 px at density 3. resolveSize lets an
        // exact or smaller size from the parent win.
        int d = (int) (45 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) animator.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks every ancestor's visibility. The isStarted check keeps a loop that
        // is already running from restarting at zero.
        if (isShown() && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Two gaps of width/12 and three dots of diameter 2r fill the width exactly. For example,
        // width 120 gives space 10, r about 16.7, and centres at about 16.7, 60 and 103.3.
        float space = getWidth() / 12f;
        float r = (getWidth() - space * 2) / 6f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // 每个球相位错开三分之一，缩放在 0.3 到 1 之间
            float p = (phase + i / 3f) % 1f;
            // Example at phase 0: p is 0, 1/3 and 2/3, so the scales are 1, about 0.53 and about
            // 0.53. A dot reaches its smallest scale, 0.3, at p = 0.5.
            float scale = 0.3f + 0.7f * Math.abs(1f - 2f * p);
            canvas.drawCircle(r + i * (2 * r + space), cy, r * scale, paint);
        }
    }
}
