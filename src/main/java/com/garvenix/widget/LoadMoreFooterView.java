/*
 * Supplies the footer layout and the ids of its loading, failed and end views to the adapter
 * library's load-more mechanism, which shows whichever one matches the current state.
 */
package com.garvenix.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garvenix.R;

/**
 * 列表底部“加载更多”：加载中、加载失败（点击重试）、没有更多三种状态取自 layout_load_more_footer
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more_footer;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
