/*
 * Links the tab row to a ViewPager. Page scroll callbacks move the underline continuously, and a
 * tapped tab turns the pager instead of selecting directly. onPageSelected then updates the styles
 * and notifies the listener.
 */
package com.garvenix.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：下划线随滑动移动，点标签翻到对应页
 */
public class SlidingTabLayout extends CommonTabLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        // Unregisters from any earlier pager so that only one pager drives this view.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        // Set before setTabTitles so that method keeps this index, if it is in range, and
        // highlights the pager's page.
        currentTab = vp.getCurrentItem();
        setTabTitles(titles);
        vp.addOnPageChangeListener(this);
    }

    /**
     * Relabels existing tabs only, up to the shorter of the two lengths; the number of tabs never
     * changes.
     */
    public void setTabText(String[] titles) {
        for (int i = 0; i < titles.length && i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setText(titles[i]);
        }
    }

    @Override
    protected void onTabClick(int position) {
        if (viewPager != null) {
            // The selection and onTabSelect come back through onPageSelected, so the listener
            // fires only once.
            viewPager.setCurrentItem(position);
        } else {
            super.onTabClick(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left while scrolling, and positionOffset is how far the next
        // page has moved in; only the underline moves, and text colours wait for onPageSelected.
        currentTab = position;
        indicatorOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
