/*
 * Butter Knife binding for CommonSearchActivity. The constructor finds each required view by id,
 * assigns the four field views to the activity, and routes clicks on the clear, back and search
 * views to its onClick. The three clickable views are kept in fields so that unbind can detach
 * their listeners after nulling the activity's fields.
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

public class CommonSearchActivity_ViewBinding<T extends CommonSearchActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listener set on each view.
     */
    private View clearView;
    private View backView;
    private View searchView;

    @UiThread
    public CommonSearchActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", ClearEditText.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // tv_clear is both a field and a click target, so it is looked up once, cast for the field
        // and reused for the listener.
        View clear = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
        target.tvClear = Utils.castView(clear, R.id.tv_clear, "field 'tvClear'", TextView.class);
        clearView = clear;
        // Butter Knife's debouncing listener suppresses rapid repeat clicks before forwarding to
        // target.onClick.
        clear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        // Back and search have no field in the activity; they are bound only for the onClick
        // method.
        View back = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View search = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        searchView = search;
        search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {

        // Read before super.unbind() so the activity's fields can still be nulled if the base
        // class resets this.target.
        T target = this.target;

        super.unbind();

        target.edtSearch = null;
        target.rvList = null;
        target.tvClear = null;
        target.layoutRoot = null;

        // Removing the listeners stops these views from reaching the activity through the
        // anonymous listeners once unbound.
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
