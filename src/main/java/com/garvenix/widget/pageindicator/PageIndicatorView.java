/*
 * Draws one dot per real page, centred, with the current page opaque white and the others
 * half-transparent. Nothing is drawn when there are fewer than two pages. The count comes from the
 * bound pager's adapter, or from a LoopViewPager's unwrapped adapter, and looped positions are
 * reduced modulo that count. The view listens for page selection on the pager passed to
 * setViewPager and repaints when it changes.
 */
package com.garvenix.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garvenix.widget.loop.LoopViewPager;

/**
 * 页码圆点：每页一个点，当前页为白色实点，随绑定的 ViewPager（含轮播的 LoopViewPager）翻页移动
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int selection;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float spacing;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Leaving the previous pager first keeps two pagers from moving the same dots.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        int count = getCount();
        // For example, a LoopViewPager at item 1500 with 3 pages selects dot 0.
        selection = count > 0 ? pager.getCurrentItem() % count : 0;
        // A new layout is requested because the width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        int count = getCount();
        // Any position, including a looped one, is reduced modulo the count. With no pager or
        // adapter, the selection stays 0.
        selection = count > 0 ? position % count : 0;
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) return 0;
        PagerAdapter adapter = viewPager instanceof LoopViewPager ? ((LoopViewPager) viewPager).getRealAdapter() : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example with 3 dots at density 2: radius 6 and spacing 16 give 3*12 + 2*16 = 68 px wide
        // and 12 px tall, plus padding.
        int w = (int) (count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // 只有一页时不画
        if (count < 2) return;
        float total = count * radius * 2 + (count - 1) * spacing;
        // x starts at the first dot's centre, so the row is centred in whatever width resolveSize
        // gave the view.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
