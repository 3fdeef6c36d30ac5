/*
 * Six load-stage callbacks, each given an int height; LoadingFooter starts its animation on
 * onLoading and stops it on complete or cancel.
 */
package com.garvenix.widget.refreshlayout;

public interface OnFooterListener {
    void onLoadBefore(int loadingHeight);

    void onLoadAfter(int loadingHeight);

    void onLoadReady(int loadingHeight);

    void onLoading(int loadingHeight);

    void onLoadComplete(int loadingHeight, boolean isSuccessed);

    void onLoadCancel(int loadingHeight);
}
