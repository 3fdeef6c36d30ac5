/*
 * Single-method callback that is handed a BadgeDelegate when a dismiss happens.
 */
package com.garvenix.util;

public interface DragDismissDelegate {
    void onDismiss(BadgeDelegate delegate);
}
