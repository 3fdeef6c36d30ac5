/*
 * Single-method callback that returns a boolean from checkCanDoRefresh.
 */
package com.garvenix.widget.refreshlayout;

public interface OnCheckCanRefreshListener {
    boolean checkCanDoRefresh();
}
