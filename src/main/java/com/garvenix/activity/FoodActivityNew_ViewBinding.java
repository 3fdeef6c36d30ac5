/*
 * Binds FoodActivityNew's views from the inflated layout and forwards their clicks to its onClick,
 * then undoes both in unbind. The constructor looks up each required view by id and casts it into
 * the matching activity field. For each clickable view it keeps the view in a private field and
 * sets a DebouncingOnClickListener that calls target.onClick. unbind clears the activity's fields
 * and removes those listeners through the kept views, so it relies on the constructor having
 * filled them.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ScrollableLayout;
import com.garvenix.widget.loop.LoopViewPager;
import com.garvenix.widget.pageindicator.PageIndicatorView;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

/**
 * Extends the base binding so the base activity's views are bound by super before these fields; T
 * is the activity type whose fields are filled.
 */
public class FoodActivityNew_ViewBinding<T extends FoodActivityNew> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listeners from the same views.
     */
    private View cbCategoryView;
    private View cbPriceView;
    private View cbDistanceView;
    private View cbStarView;
    private View layoutSearchView;
    private View ivBackView;

    @UiThread
    public FoodActivityNew_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws an error naming the field when the id is missing from the
        // layout or the view has the wrong type, instead of leaving the field null.
        target.rvFood = Utils.findRequiredViewAsType(source, R.id.rv_food, "field 'rvFood'", RecyclerView.class);
        target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", LoopViewPager.class);
        target.pageBanner = Utils.findRequiredViewAsType(source, R.id.page_banner, "field 'pageBanner'", PageIndicatorView.class);
        target.vpBusiness = Utils.findRequiredViewAsType(source, R.id.vp_business, "field 'vpBusiness'", ViewPager.class);
        target.pageBusiness = Utils.findRequiredViewAsType(source, R.id.page_business, "field 'pageBusiness'", PageIndicatorView.class);
        target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", LinearLayout.class);
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
        // Views that are both a field and a click target are fetched untyped first, so the same
        // view can be cast into the field and also given a listener; the description names both
        // uses for the error message.
        View view = Utils.findRequiredView(source, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
        target.cbCategory = Utils.castView(view, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
        cbCategoryView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap on a filter box reaches onClick once and starts one
        // reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_price, "field 'cbPrice' and method 'onClick'");
        target.cbPrice = Utils.castView(view, R.id.cb_price, "field 'cbPrice'", CheckBox.class);
        cbPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_distance, "field 'cbDistance' and method 'onClick'");
        target.cbDistance = Utils.castView(view, R.id.cb_distance, "field 'cbDistance'", CheckBox.class);
        cbDistanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_star, "field 'cbStar' and method 'onClick'");
        target.cbStar = Utils.castView(view, R.id.cb_star, "field 'cbStar'", CheckBox.class);
        cbStarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
        target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onClick'");
        target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
        layoutSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshLayout.class);
        target.layoutNavSearch = Utils.findRequiredViewAsType(source, R.id.layout_nav_search, "field 'layoutNavSearch'", LinearLayout.class);
        // iv_back has no field in the activity, so only its click is bound and nothing is assigned
        // to the target.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Captures target in a local before super.unbind runs, then clears each field through that
     * local so the activity no longer holds the views.
     */
    @Override
    public void unbind() {
        FoodActivityNew target = this.target;

        super.unbind();

        target.rvFood = null;
        target.vpBanner = null;
        target.pageBanner = null;
        target.vpBusiness = null;
        target.pageBusiness = null;
        target.layoutNavigation = null;
        target.scrollableLayout = null;
        target.cbCategory = null;
        target.cbPrice = null;
        target.cbDistance = null;
        target.cbStar = null;
        target.viewContentDiv = null;
        target.layoutBackground = null;
        target.layoutSearch = null;
        target.refreshLayout = null;
        target.layoutNavSearch = null;

        // Listeners are removed through the kept view references because the activity fields were
        // set to null above; iv_back has no field at all, so its kept reference is the only way to
        // reach it.
        cbCategoryView.setOnClickListener(null);
        cbCategoryView = null;
        cbPriceView.setOnClickListener(null);
        cbPriceView = null;
        cbDistanceView.setOnClickListener(null);
        cbDistanceView = null;
        cbStarView.setOnClickListener(null);
        cbStarView = null;
        layoutSearchView.setOnClickListener(null);
        layoutSearchView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
