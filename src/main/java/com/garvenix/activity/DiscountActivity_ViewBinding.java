/*
 * Binds the views of a DiscountActivity layout into the activity's fields and sends clicks on five
 * views to the activity's single onClick method. The constructor looks up each view by id inside
 * the source view and stops with an error if a required view is missing or has the wrong type. It
 * also keeps its own references to the clickable views. unbind clears the activity's fields and
 * removes the listeners this binding installed, so it relies on the constructor having stored
 * those references.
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

public class DiscountActivity_ViewBinding<T extends DiscountActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the click listener; the other view fields below serve the same
   * purpose.
   */
  private View viewCbCategory;

  private View viewCbDistance;

  private View viewCbStar;

  private View viewIvBack;

  private View viewLayoutSearch;

  @UiThread
  public DiscountActivity_ViewBinding(final T target, View source) {
    // The base binding runs first, so base-class fields are set before the ones below.
    super(target, source);

    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", LoopViewPager.class);
    target.pageBanner = Utils.findRequiredViewAsType(source, R.id.page_banner, "field 'pageBanner'", PageIndicatorView.class);
    View view;
    // This view is both a typed field and a click source, so it is looked up once, cast to
    // CheckBox, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
    target.cbCategory = Utils.castView(view, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
    viewCbCategory = view;
    // DebouncingOnClickListener filters out clicks that come in quick succession before forwarding
    // one to doClick, which then calls the activity's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_distance, "field 'cbDistance' and method 'onClick'");
    target.cbDistance = Utils.castView(view, R.id.cb_distance, "field 'cbDistance'", CheckBox.class);
    viewCbDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_star, "field 'cbStar' and method 'onClick'");
    target.cbStar = Utils.castView(view, R.id.cb_star, "field 'cbStar'", CheckBox.class);
    viewCbStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View, so no type check is made beyond existence.
    target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
    target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", LinearLayout.class);
    target.layoutNavSearch = Utils.findRequiredViewAsType(source, R.id.layout_nav_search, "field 'layoutNavSearch'", LinearLayout.class);
    // The back icon and the search layout have no field on the activity, so the references kept
    // here are the only ones this binding holds to them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    viewLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind, so the clearing below still reaches the activity even
    // if the base unbind drops its own reference.
    DiscountActivity target = this.target;
    super.unbind();
    target.vpBanner = null;
    target.pageBanner = null;
    target.cbCategory = null;
    target.cbDistance = null;
    target.cbStar = null;
    target.viewContentDiv = null;
    target.rvDiscount = null;
    target.scrollableLayout = null;
    target.refreshLayout = null;
    target.layoutBackground = null;
    target.layoutNavSearch = null;

    // Each anonymous listener holds the activity through target, so removing it stops these views
    // from keeping the activity reachable.
    viewCbCategory.setOnClickListener(null);
    viewCbCategory = null;
    viewCbDistance.setOnClickListener(null);
    viewCbDistance = null;
    viewCbStar.setOnClickListener(null);
    viewCbStar = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLayoutSearch.setOnClickListener(null);
    viewLayoutSearch = null;
  }
}
