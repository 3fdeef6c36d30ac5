/*
 * Geometry helpers for views and badge drawing. They convert dp and sp to pixels and read the
 * status bar height from the visible window frame. captureDrawingCache crops a DragBadgeView's
 * drawing cache into a bitmap, retrying on low memory. The rest is point math: distance, midpoint,
 * linear interpolation, and two points offset from a center perpendicular to a given slope.
 */
package com.garvenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.garvenix.widget.DragBadgeView;

/**
 * 获取视图相关几何位置信息
 */
public class ViewGeometryUtil {
    // dp转像素
    public static int dip2px(Context context, float dipValue) {
        // The cast truncates toward zero, e.g. 1.5 dp at density 1.5 gives 2.25 and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    // sp转像素
    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }


     /**获取状态栏高度(即顶层view可见区域的top)*/
     public static int getStatusBarHeight(View view) {
     Rect frame = new Rect();
     View decorView = view.getRootView();
     decorView.getWindowVisibleDisplayFrame(frame);
     // The visible display frame excludes the status bar, so its top edge equals the bar's height
     // in pixels.
     return frame.top;
     }


    /**
     * 截取 DragBadgeView 的绘制缓存，内存不足时最多重试 times 次
     *
     */
    public static Bitmap captureDrawingCache(DragBadgeView view, Rect rect, int times) {

        Bitmap bitmap;
        try {
            view.setDrawingCacheEnabled(true);
            // A negative left or top is clamped to 0, but the width and height still come from the
            // whole rect, so the crop is shifted rather than shrunk.
            bitmap = Bitmap.createBitmap(view.getDrawingCache(),
                    (rect.left < 0) ? 0 : rect.left,
                    (rect.top < 0) ? 0 : rect.top,
                    rect.width(), rect.height()
            );
        } catch (OutOfMemoryError e) {
            bitmap = null;
            // On OutOfMemoryError it requests garbage collection and recurses with times - 1. For
            // example, times = 2 allows up to three attempts, and null is returned if all of them
            // fail.
            if (times > 0) {
                System.gc();
                return captureDrawingCache(view, rect, times - 1);
            }
        }
        return bitmap;
    }

    public static float distance(PointF a, PointF b) {
        return (float)Math.sqrt(Math.pow(a.y - b.y, 2) + Math.pow(a.x - b.x, 2));
    }

    public static PointF midPoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }


    public static PointF interpolatePoint(PointF start, PointF end, float progress) {
        return new PointF(interpolateValue(progress, start.x, end.x).floatValue(),interpolateValue(progress, start.y, end.y).floatValue()
        );
    }

    public static Float interpolateValue(float progress, Number start, Number end) {
        float startFloat = start.floatValue();
        // Linear interpolation: progress 0 gives start, 1 gives end, and 0.25 between 0 and 8
        // gives 2.
        return startFloat + progress * (end.floatValue() - startFloat);
    }

    public static PointF[] computeOffsetPoints(PointF center, float radius, Double offsetAngle) {
        PointF[] offsetPoints = new PointF[2];
        float yOffset = 0.0F;
        float xOffset = radius;
        if (null != offsetAngle) {
            // offsetAngle is treated as a slope, and atan turns it into an angle. The offsets
            // (sin·r, cos·r) place two points at distance radius on opposite sides of center,
            // perpendicular to that slope. For example, slope 0 gives points directly above and
            // below center. With null, the points sit to the right and left.
            float angle = (float)Math.atan(offsetAngle);
            xOffset = (float)(Math.sin(angle) * radius);
            yOffset = (float)(Math.cos(angle) * radius);
        }

        offsetPoints[0] = new PointF(center.x + xOffset, center.y - yOffset);
        offsetPoints[1] = new PointF(center.x - xOffset, center.y + yOffset);
        return offsetPoints;
    }


}
