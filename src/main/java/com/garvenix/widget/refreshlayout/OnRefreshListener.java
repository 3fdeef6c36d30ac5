/*
 * Two no-argument callbacks, onRefresh and onLoadMore, with no return value.
 */
package com.garvenix.widget.refreshlayout;

public interface OnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
