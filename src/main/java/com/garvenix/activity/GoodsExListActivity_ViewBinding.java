/*
 * Binds GoodsExListActivity's list and refresh layout by view id when constructed, and clears both
 * fields again in unbind after the base binding has unbound.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

public class GoodsExListActivity_ViewBinding<T extends GoodsExListActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public GoodsExListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind(), so the fields can still be cleared even if the
        // base class drops its reference.
        T target = this.target;
        super.unbind();

        target.rvList = null;
        target.refreshLayout = null;
    }
}
