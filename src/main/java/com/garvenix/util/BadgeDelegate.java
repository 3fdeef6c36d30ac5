/*
 * Shows or hides a dot badge. BadgeViewHelper calls hiddenBadge through this interface when a
 * dragged badge is dismissed.
 */
package com.garvenix.util;

/**
 * 可显示徽章(未读红点)的控件
 */
public interface BadgeDelegate {
    void showCirclePointBadge();

    void hiddenBadge();
}
