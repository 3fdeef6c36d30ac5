/*
 * Fills SearchActivity's four view fields and routes clicks on the clear label, the back icon and
 * the search label to its onClick. The clickable views are kept so unbind can detach their
 * listeners. unbind reverses what the constructor set up, nulling the fields and removing each
 * listener.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ClearEditText;

public class SearchActivity_ViewBinding<T extends SearchActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * These three views are held only so unbind can remove their click listeners.
     */
    private View ivBackView;
    private View tvSearchView;
    private View tvClearView;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", ClearEditText.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        View view;
        // tv_clear is both a field and a click source, so it is found once as a plain View, then
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        tvClearView = view;
        // DebouncingOnClickListener drops a second click that comes in quick succession before
        // passing clicks on to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        // The back icon and the search label have no fields and are looked up only to attach
        // listeners.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Target is read into a local before super.unbind() so its fields can still be nulled
        // afterwards.
        T target = this.target;

        super.unbind();

        target.edtSearch = null;
        target.rvList = null;
        target.tvClear = null;
        target.layoutRoot = null;

        // Removing each listener drops the anonymous class's hold on target, so the views no
        // longer keep the activity reachable.
        tvClearView.setOnClickListener(null);
        tvClearView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
