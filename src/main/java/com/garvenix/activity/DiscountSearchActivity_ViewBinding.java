/*
 * Binds DiscountSearchActivity's filter checkboxes, list, search text and root layout, and sends
 * clicks on five views to its onClick, which switches on the view id. The views that get a
 * listener are also kept here so unbind can detach them, and the back icon is kept only here.
 * unbind clears the activity's fields and these listeners. It must run only once and only after
 * construction, because it dereferences the stored views without null checks.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class DiscountSearchActivity_ViewBinding<T extends DiscountSearchActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Views that received click listeners, stored so unbind can remove them.
     */
    private View viewCategory;
    private View viewDistance;
    private View viewStar;
    private View viewSearch;
    private View viewBack;

    @UiThread
    public DiscountSearchActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Each checkbox is found once, cast for its activity field, then given a debouncing
        // listener that forwards to target.onClick; a CheckBox has already toggled when its click
        // listener runs, so isChecked there gives the new state.
        view = Utils.findRequiredView(source, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
        target.cbCategory = Utils.castView(view, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
        viewCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_distance, "field 'cbDistance' and method 'onClick'");
        target.cbDistance = Utils.castView(view, R.id.cb_distance, "field 'cbDistance'", CheckBox.class);
        viewDistance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_star, "field 'cbStar' and method 'onClick'");
        target.cbStar = Utils.castView(view, R.id.cb_star, "field 'cbStar'", CheckBox.class);
        viewStar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A plain View, so no cast is needed.
        target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
        target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
        // Registered for clicks so that tapping the search text reaches onClick.
        view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onClick'");
        target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", TextView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        // The back icon has no activity field and is bound for its click only.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local because the activity's fields are cleared after super.unbind() runs.
        DiscountSearchActivity target = this.target;
        super.unbind();

        target.cbCategory = null;
        target.cbDistance = null;
        target.cbStar = null;
        target.viewContentDiv = null;
        target.rvDiscount = null;
        target.edtSearch = null;
        target.layoutRoot = null;

        // Each listener is removed and its reference dropped, so the views no longer hold
        // listeners that call into the activity.
        viewCategory.setOnClickListener(null);
        viewCategory = null;
        viewDistance.setOnClickListener(null);
        viewDistance = null;
        viewStar.setOnClickListener(null);
        viewStar = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
