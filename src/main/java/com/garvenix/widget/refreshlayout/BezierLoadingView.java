/*
 * Draws a loading indicator of three fixed circles in a row and, while running, a smaller ball
 * that sweeps back and forth across them, joined to the nearest circle by a Bezier bridge that
 * also enlarges that circle. onMeasure computes the circle centres and rebuilds the ValueAnimator
 * whose updates move the ball and request redraws; onDraw reads that shared state. An optional
 * title is drawn above the circles, in a band whose height is the offset gathered in mTop. start
 * needs a prior measure pass, because that is what creates the animator.
 */
package com.garvenix.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garvenix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BezierLoadingView extends View implements Animatable {
    private static final int ITEM_COUNT = 3;
    private Paint mPaint;
    // 三个小圆圆心共用的Y坐标
    private float mCirclesY;
    private float mRadius = 15;
    /**
     * Replaced by 0.9 of mRadius (13.5 with the default radius) in both init and onMeasure.
     */
    private float mRadiusFloat = 12;
    private List<Float> mCirclesX;
    // 每个圆彼此的距离
    private int mMinDistance = 50;
    private Path mPath;
    // 动画执行的时间
    private int mDuration = 2000;
    private ValueAnimator valueAnimator;
    // 浮球
    private float mFloatX;
    // 加载动画的颜色
    private int mLoadingColor = Color.parseColor("#b4b4b4");

    /**
     * Running sum of every offset passed to offsetTopAndBottom; it is the text band height and,
     * halved with integer division, pushes the circles down.
     */
    private int mTop;
    /**
     * Index into titles of the text to draw; setTitles resets it to 0 and stop randomizes it.
     */
    private int position = 0;

    private String[] titles;
    private Random random;
    private boolean isRunning;
    private int textSize;

    public BezierLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BezierLoadingView(Context context) {
        this(context, null);
    }

    public BezierLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new Paint();
        mPath = new Path();
        mCirclesX = new ArrayList<>(ITEM_COUNT);
        random = new Random();
        // 默认颜色
        mPaint.setColor(mLoadingColor);
        mPaint.setAntiAlias(true);
        mRadiusFloat = mRadius * 0.9f;
        // 默认字体的大小
        textSize = DensityUtil.sp2px(getContext(), 11);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        position = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any mode other than EXACTLY, AT_MOST included, falls back to 480 by 100 plus padding.
        int width = (widthMode == MeasureSpec.EXACTLY) ? widthSize : 480 + getPaddingLeft() + getPaddingRight();
        int height = (heightMode == MeasureSpec.EXACTLY) ? heightSize : 100 + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);

        // 第一个球的X坐标
        float circle_x = (width - (mRadius * 2 * ITEM_COUNT)) / 2f;
        // 每次测量都重新计算小圆坐标
        mCirclesX.clear();
        // 计算每个X坐标
        for (int i = 0; i < ITEM_COUNT; i++) {
            // 计算每个小圆的圆心X坐标
            mCirclesX.add(circle_x);
            // Centres are spaced by mMinDistance: with width 480, the first x is (480 - 90) / 2 =
            // 195, giving 195, 245 and 295, and circle_x leaves the loop at 345.
            circle_x += mMinDistance;
        }

        // Overwritten in onDraw before anything reads it.
        mCirclesY = circle_x - mRadius;
        mRadiusFloat = mRadius * 0.9f;
        // Every measure pass builds a new animator, so the old one is cancelled first and two
        // animators never both write mFloatX.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // With width 480 this runs from 345 down to 480 - 345 + 15 = 150, a span that covers all
        // three centres.
        valueAnimator = ValueAnimator.ofFloat(circle_x, width - circle_x + mRadius);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(mDuration);
        // REVERSE with INFINITE repeats makes the ball go 345 to 150 and back for as long as it
        // runs, each leg taking mDuration.
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFloatX = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // Restarts the replacement animator if a measure pass happens mid-animation, so the ball
        // keeps moving.
        if (isRunning) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles != null && titles.length > 0) {
            drawText(canvas);
        }
        // 3个小圆圆心Y坐标一样
        mCirclesY = mTop / 2 + mMinDistance + mRadius;
        // 画3个小圆
        for (int i = 0; i < ITEM_COUNT; i++) {
            canvas.drawCircle(mCirclesX.get(i), mCirclesY, mRadius, mPaint);
        }
        // 如果开始启动动画，就画出浮球并且连接小圆的BesselLine
        if (isRunning) {
            // 画出一个浮球
            canvas.drawCircle(mFloatX, mCirclesY, mRadiusFloat, mPaint);
            // Drawn after the ball; it draws nothing when no circle is within mMinDistance of the
            // ball.
            drawBesselLine(canvas);
        }
    }

    /**
     * 中间文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // 绘制文字
        String text = titles[position];

        // The band height is mTop, so before any offset arrives the text area has zero height.
        Rect targetRect = new Rect(0, 0, getMeasuredWidth(), mTop);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);

        // 用透明色填充文字区域
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(targetRect, paint);

        paint.setColor(Color.parseColor("#999999"));
        // 计算baseline
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically: with metrics top -30, bottom 8 and a band from 0 to 100,
        // the baseline is (100 - 8 + 30) / 2 = 61, so the glyph box spans 31 to 69 around the
        // middle line at 50.
        int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // 画文本
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, targetRect.centerX(), baseline, paint);
    }

    /*
     * 浮球靠近某个小圆时，用两条二阶贝塞尔曲线把浮球和最近的小圆连起来，
     * 同时按距离放大该小圆。
     */
    private void drawBesselLine(Canvas canvas) {
        // 寻找最近的球
        float minDis = mMinDistance;
        // On a tie the earlier circle wins, since only a strictly smaller distance replaces the
        // best one.
        int index = 0;
        for (int i = 0; i < ITEM_COUNT; i++) {
            // 浮球与小圆圆心的距离
            float distance = Math.abs(mFloatX - mCirclesX.get(i));
            if (distance < minDis) {
                minDis = distance;
                index = i;
            }
        }
        // Because minDis starts at mMinDistance, a ball 50 or more from every centre gets no
        // bridge.
        if (minDis >= mMinDistance) return;

        // 贝塞尔曲线的控制点取两圆心中点
        float controlX = (mCirclesX.get(index) + mFloatX) / 2;

        // 画线时的起点
        mPath.moveTo(mCirclesX.get(index), mCirclesY + mRadius);
        // 起点到浮球的贝塞尔曲线
        mPath.quadTo(controlX, mCirclesY, mFloatX, mCirclesY + mRadiusFloat);
        // 浮球
        mPath.lineTo(mFloatX, mCirclesY - mRadiusFloat);

        // 浮球到最初点的贝塞尔曲线
        mPath.quadTo(controlX, mCirclesY, mCirclesX.get(index), mCirclesY - mRadius);
        // 小圆
        mPath.lineTo(mCirclesX.get(index), mCirclesY + mRadius);

        // The closed outline runs from the bottom of the circle to the bottom of the ball, up the
        // ball, and back to the top of the circle, with both curves pulled toward the midpoint on
        // the centre line; the shared mPath is reset right after drawing, so each frame starts
        // empty.
        mPath.close();
        // 画出路径
        canvas.drawPath(mPath, mPaint);
        // 重置path
        mPath.reset();

        // 小圆的缩放倍数
        float chaner = ((mMinDistance - 2f * minDis) / mMinDistance) * 0.20f + 1;
        // Scale is 1 + 0.2 * (50 - 2d) / 50: it is 1.2 at d = 0 and 1.0 at d = 25, and falls
        // toward 0.8 as d nears 50; the scaled circle is painted over the base one.
        canvas.drawCircle(mCirclesX.get(index), mCirclesY, chaner * mRadius, mPaint);
    }

    @Override
    public void offsetTopAndBottom(int dis) {
        // super is not called, so the view is not moved; the offset only feeds mTop, which sets
        // where the text and circles are drawn.
        mTop += dis;
        invalidate();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        isRunning = true;
        valueAnimator.start();
    }

    @Override
    public void stop() {
        isRunning = false;
        // Chooses the title shown the next time text is drawn; the same title can come up again.
        if (titles != null && titles.length > 0)
            position = random.nextInt(titles.length);
        valueAnimator.end();
        // Parks the ball at x = mMinDistance; onDraw skips it until the next start.
        mFloatX = mMinDistance;
    }
}
