/*
 * Single-method callback that returns a boolean from checkCanDoLoadMore.
 */
package com.garvenix.widget.refreshlayout;

public interface OnCheckCanLoadMoreListener {
    boolean checkCanDoLoadMore();
}
