/*
 * Six refresh-stage callbacks, each getting offset, refresh height and extend distance, with a
 * success flag on completion. LoadingHeader turns the first two into a pull ratio.
 */
package com.garvenix.widget.refreshlayout;

public interface OnHeaderListener {
    void onRefreshBefore(int offset, int refreshHeight, int extendDistance);

    void onRefreshAfter(int offset, int refreshHeight, int extendDistance);

    void onRefreshReady(int offset, int refreshHeight, int extendDistance);

    void onRefreshing(int offset, int refreshHeight, int extendDistance);

    void onRefreshComplete(int offset, int refreshHeight, int extendDistance, boolean isSuccessed);

    void onRefreshCancel(int offset, int refreshHeight, int extendDistance);
}
