// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (not served for android.support): the row at the end of a
// paged list. A subclass names its layout and the three views shown while loading, after a failure and at the end.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        boolean fail = loadMoreStatus == STATUS_FAIL, end = loadMoreStatus == STATUS_END;
        holder.setVisible(getLoadingViewId(), !fail && !end)
                .setVisible(getLoadFailViewId(), fail)
                .setVisible(getLoadEndViewId(), end);
    }

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
