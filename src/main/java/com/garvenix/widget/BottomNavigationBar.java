/*
 * Turns its BottomNavigationBarItem children into tabs when inflation finishes, and listens to
 * their clicks itself. Clicks and setTabSelect both go through onClick, which looks the view up in
 * the item list. A repeat tap is reported as a reselect; otherwise onClick moves currentTab,
 * refreshes each item's selected state and reports the selection. Children added after inflation
 * are not tabs.
 */
package com.garvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garvenix.widget.tablayout.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：子View中的 BottomNavigationBarItem 依次为第0、1、2…个标签，其余子View（如中间的发布按钮）
 * 不参与切换。点击或 setTabSelect 选中标签并回调 OnTabSelectListener
 */
public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {

    private final List<BottomNavigationBarItem> items = new ArrayList<>();
    private OnTabSelectListener tabSelectListener;
    /**
     * Starts at 0, so the first item shows as selected after inflation without any listener call.
     */
    private int currentTab;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        items.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomNavigationBarItem) {
                child.setOnClickListener(this);
                items.add((BottomNavigationBarItem) child);
            }
        }
        updateSelected();
    }

    public void setTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * 按子View下标选中，如第5个子View（下标4）为第4个标签（位置3）
     */
    public void setTabSelect(int childIndex) {
        View child = getChildAt(childIndex);
        // A non-item child or an out-of-range index does nothing. Selecting the current tab fires
        // onTabReselect instead.
        if (child != null) onClick(child);
    }

    @Override
    public void onClick(View v) {
        int position = items.indexOf(v);
        if (position < 0) return;
        if (position == currentTab) {
            if (tabSelectListener != null) tabSelectListener.onTabReselect(position);
            return;
        }
        currentTab = position;
        updateSelected();
        if (tabSelectListener != null) tabSelectListener.onTabSelect(position);
    }

    private void updateSelected() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == currentTab);
        }
    }
}
