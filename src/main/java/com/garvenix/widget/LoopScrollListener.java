/*
 * Single-method callback receiving an int identifying the selected item.
 */
package com.garvenix.widget;

public interface LoopScrollListener {
    /**
     * 某项被选中
     */
    public void onItemSelect(int item);
}
