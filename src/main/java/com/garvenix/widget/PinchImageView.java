/*
 * Shows a drawable through an image matrix built from two parts. baseMatrix fits the drawable
 * centred in the view, and outerMatrix holds the user's zoom and pan on top. Gestures change only
 * outerMatrix and then call apply. apply combines the two, adjusts the pan so the picture covers
 * the view or stays centred, writes that adjustment back into outerMatrix, and sets the result.
 * fitBase resets both matrices whenever the drawable or the view size changes.
 */
package com.garvenix.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放图片：图片先居中适应，双指缩放（1到4倍）、拖动、双击在原大小与2倍间切换，单击交给 OnClickListener
 */
public class PinchImageView extends AppCompatImageView {

    /**
     * This is the limit on outerMatrix's scale, relative to the fitted size; the lower limit is 1.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix outerMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getOuterScale();
                // The factor is clamped so that current × factor stays between 1 and 4. At scale
                // 3, a factor of 1.5 is cut to 4/3; at scale 1.2, a factor of 0.5 is raised to
                // 1/1.2.
                float factor = Math.max(1f / current, Math.min(detector.getScaleFactor(), MAX_SCALE / current));
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The GestureDetector distances are previous minus current, so they are negated to
                // follow the finger.
                outerMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift. Above it, a double tap returns to the
                // fitted view; otherwise it zooms 2× around the tap point.
                if (getOuterScale() > 1.01f) {
                    outerMatrix.reset();
                } else {
                    outerMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap comes only after the double-tap timeout, so the click is
                // delayed and never fires on a double tap.
                performClick();
                return true;
            }
        });
    }

    private float getOuterScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // Reading only the X scale is enough because the code posts only uniform scales and
        // translations to outerMatrix.
        return values[Matrix.MSCALE_X];
    }

    private void fitBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        outerMatrix.reset();
        // Without a drawable size, or before layout, both matrices stay identity and apply is not
        // called.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) return;
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /**
     * 限制平移：图片比控件大时不露出空白，比控件小时居中
     */
    private void apply() {
        Drawable d = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(outerMatrix);
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // A picture narrower than the view is centred. A wider one has any gap on the left or
            // right pulled closed: with a 1000px view and a 2000px picture whose left edge is at
            // 100, dx is -100.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
            // The adjustment is stored in outerMatrix too, so the next gesture starts from the
            // adjusted position.
            outerMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调到这里，那时本类字段还没初始化
        if (gestureDetector != null) fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the drawable and drops any zoom.
        fitBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时不让 ViewPager 翻页
        if (getParent() != null) {
            // The parent may intercept only when the picture is at fitted scale and a single
            // finger is down, so a ViewPager page swipe does not take over a zoomed pan.
            getParent().requestDisallowInterceptTouchEvent(getOuterScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Returning true keeps the whole gesture in this view, even when no detector used the
        // event.
        return true;
    }
}
