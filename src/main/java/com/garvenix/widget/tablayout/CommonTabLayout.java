/*
 * A horizontally scrollable row of text tabs that split the width equally when they fit, with the
 * selected tab recoloured and a short underline drawn beneath it. setTabTitles builds one TextView
 * per title, and each click comes back through onClick, which either reports a reselect or goes
 * through onTabClick and setCurrentTab. The fields currentTab and indicatorOffset decide where
 * onDraw places the underline, so subclasses can move it between tabs by changing them and calling
 * invalidate.
 */
package com.garvenix.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;

/**
 * 文字标签栏：标签平分宽度（放不下时可横向滚动），选中项变色并带下划线；点击回调 OnTabSelectListener
 */
public class CommonTabLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Holds one TextView per title, and each view's tag is its index; onClick and onDraw look tabs
     * up by child position.
     */
    protected LinearLayout tabsContainer;
    /**
     * Index of the selected tab; if no child exists at this index, onDraw draws no underline.
     */
    protected int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next tab, used only by onDraw;
     * setTabTitles and setCurrentTab reset it to 0.
     */
    protected float indicatorOffset;
    protected OnTabSelectListener listener;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectColor;
    private int normalColor;
    private float indicatorHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width, so the weight of 1 on each tab can share
        // out spare space equally.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; without this the underline is never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        selectColor = ContextCompat.getColor(context, R.color.R);
        normalColor = ContextCompat.getColor(context, R.color.B);
        indicatorPaint.setColor(selectColor);
        // 2dp in pixels, for example 6px at a density of 3.
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void setTabTitles(String[] titles) {
        // Rebuilds every tab, so calling this again replaces the earlier titles rather than adding
        // to them.
        tabsContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding(padding, (int) (10 * density), padding, (int) (10 * density));
            // The index read back in onClick.
            tv.setTag(i);
            tv.setOnClickListener(this);
            // With WRAP_CONTENT and weight 1, tabs get equal extra space when they fit; when their
            // natural widths exceed the view, the row grows wider and scrolls.
            tabsContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the selection if it still exists, otherwise selects the first tab; with no titles,
        // currentTab is 0 but there is no child, so nothing is drawn.
        if (currentTab >= titles.length) currentTab = 0;
        indicatorOffset = 0;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // A tap on the tab that is already selected only calls onTabReselect and changes no state.
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
        } else {
            onTabClick(position);
        }
    }

    /**
     * 点中新的标签；带 ViewPager 的子类改为翻页，由翻页再选中并回调
     */
    protected void onTabClick(int position) {
        // State and styles are updated before the listener runs, so the callback already sees the
        // new tab.
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }

    protected void setCurrentTab(int position) {
        currentTab = position;
        indicatorOffset = 0;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab in the view: left 400, width 100 and view width 360 give 400 - 130 =
        // 270; HorizontalScrollView clamps the result to its scroll range.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? selectColor : normalColor);
        }
        // Redraws the underline under the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        // 滑动中向下一个标签插值
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Interpolates while paging: left 0/right 120 moving to 120/240 at offset 0.5 gives
        // 60/180.
        if (indicatorOffset > 0 && next != null) {
            left += (next.getLeft() - left) * indicatorOffset;
            right += (next.getRight() - right) * indicatorOffset;
        }
        // The underline is a third of the tab span and centred on it, for example a span of
        // 60..180 gives 40px from 100 to 140.
        float w = (right - left) / 3;
        float cx = (left + right) / 2;
        canvas.drawRect(cx - w / 2, getHeight() - indicatorHeight, cx + w / 2, getHeight(), indicatorPaint);
    }
}
