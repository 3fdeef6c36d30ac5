/*
 * Callbacks a tab layout fires when a tab is selected or reselected.
 */
package com.garvenix.widget.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
