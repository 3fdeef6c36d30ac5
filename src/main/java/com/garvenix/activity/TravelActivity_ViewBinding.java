/*
 * Connects TravelActivity's fields and click handling to its layout. The constructor looks up
 * every required view by id in source and assigns the fields. For each clickable view it keeps the
 * view and installs a listener that forwards the click to target.onClick. unbind() nulls the
 * fields, then detaches those listeners and drops the kept views.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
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

public class TravelActivity_ViewBinding<T extends TravelActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Views kept only so unbind() can remove their click listeners; iv_back and layout_search have
   * no field on the activity.
   */
  private View cbCategoryView;
  private View cbDistanceView;
  private View cbStarView;
  private View cbAreaView;
  private View ivBackView;
  private View layoutSearchView;

  @UiThread
  public TravelActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", LoopViewPager.class);
    target.pageBanner = Utils.findRequiredViewAsType(source, R.id.page_banner, "field 'pageBanner'", PageIndicatorView.class);
    // One local is reused for each clickable view: it is found, cast to CheckBox for the field
    // where there is one, kept, and given a forwarding listener.
    View view;
    // The description string names the field and method in the error raised when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
    target.cbCategory = Utils.castView(view, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
    cbCategoryView = view;
    // A debouncing listener, so a second click arriving before the first has been handled is
    // dropped before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_distance, "field 'cbDistance' and method 'onClick'");
    target.cbDistance = Utils.castView(view, R.id.cb_distance, "field 'cbDistance'", CheckBox.class);
    cbDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_star, "field 'cbStar' and method 'onClick'");
    target.cbStar = Utils.castView(view, R.id.cb_star, "field 'cbStar'", CheckBox.class);
    cbStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Stored as a plain View, without a cast; the activity uses it as the pop-ups' anchor.
    target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
    target.rvTravel = Utils.findRequiredViewAsType(source, R.id.rv_travel, "field 'rvTravel'", RecyclerView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_area, "field 'cbArea' and method 'onClick'");
    target.cbArea = Utils.castView(view, R.id.cb_area, "field 'cbArea'", CheckBox.class);
    cbAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutNavSearch = Utils.findRequiredViewAsType(source, R.id.layout_nav_search, "field 'layoutNavSearch'", LinearLayout.class);
    // Click-only binding: the back and search views get the forwarding listener but no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the clearing below goes through that copy and not
    // through this.target after super.unbind() has run.
    T target = this.target;
    super.unbind();

    target.vpBanner = null;
    target.pageBanner = null;
    target.cbCategory = null;
    target.cbDistance = null;
    target.cbStar = null;
    target.viewContentDiv = null;
    target.rvTravel = null;
    target.scrollableLayout = null;
    target.refreshLayout = null;
    target.layoutBackground = null;
    target.cbArea = null;
    target.layoutNavSearch = null;

    // Detaching each listener stops it from forwarding clicks to the activity; the kept view
    // references are then dropped.
    cbCategoryView.setOnClickListener(null);
    cbCategoryView = null;
    cbDistanceView.setOnClickListener(null);
    cbDistanceView = null;
    cbStarView.setOnClickListener(null);
    cbStarView = null;
    cbAreaView.setOnClickListener(null);
    cbAreaView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
