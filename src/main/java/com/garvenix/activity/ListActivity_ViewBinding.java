/*
 * Binds ListActivity's annotated views and click handlers to a created layout. The constructor
 * finds each required view by id, casts and assigns it to the activity's field, and for each
 * clickable view installs a debouncing listener that forwards the click to ListActivity.onClick,
 * which then switches on the view id. Clickable views are also kept in this class's own fields so
 * unbind can remove their listeners. unbind reverses the constructor: it clears the activity's
 * view fields, then detaches and drops each kept view.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ListActivity_ViewBinding<T extends ListActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * These fields hold the clickable views only so unbind can remove their listeners; each is set
   * exactly once in the constructor.
   */
  private View areaView;

  private View categoryView;

  private View timeView;

  private View distanceView;

  private View priceView;

  private View searchView;

  private View topView;

  private View backView;

  private View filterView;

  @UiThread
  public ListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Reused for each lookup; its value is copied to a field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.cb_Area, "field 'cbArea' and method 'onClick'");
    target.cbArea = Utils.castView(view, R.id.cb_Area, "field 'cbArea'", CheckBox.class);
    areaView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before the next
    // main-thread frame, then hands the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
    target.cbCategory = Utils.castView(view, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_time, "field 'cbTime' and method 'onClick'");
    target.cbTime = Utils.castView(view, R.id.cb_time, "field 'cbTime'", CheckBox.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_distance, "field 'cbDistance' and method 'onClick'");
    target.cbDistance = Utils.castView(view, R.id.cb_distance, "field 'cbDistance'", CheckBox.class);
    distanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_price, "field 'cbPrice' and method 'onClick'");
    target.cbPrice = Utils.castView(view, R.id.cb_price, "field 'cbPrice'", CheckBox.class);
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step and get no listener or kept
    // reference.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onClick'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    // iv_back and tv_filter have no field in the activity; only their click listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onClick'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the base unbind runs, and that local is then used to
    // clear the activity's fields.
    ListActivity target = this.target;
    super.unbind();
    target.cbArea = null;
    target.cbCategory = null;
    target.cbTime = null;
    target.cbDistance = null;
    target.cbPrice = null;
    target.rvList = null;
    target.layoutHeader = null;
    target.viewContentDiv = null;
    target.tvSearch = null;
    target.ivTop = null;
    target.layoutRoot = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity
    // through the final target parameter.
    areaView.setOnClickListener(null);
    areaView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    distanceView.setOnClickListener(null);
    distanceView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    topView.setOnClickListener(null);
    topView = null;
    backView.setOnClickListener(null);
    backView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
