/*
 * Connects FoodSearchActivityNew's annotated fields and its onClick handler to views in the
 * layout. The constructor looks up each required id and casts it into the matching activity field.
 * For the six clickable ids it keeps the view in a private field and installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses this after the base
 * unbind: it nulls the activity fields, removes every click listener and drops the kept views.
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

public class FoodSearchActivityNew_ViewBinding<T extends FoodSearchActivityNew> extends BaseActivity_ViewBinding<T> {
  /**
   * Views that received a click listener, kept only so unbind can detach it; iv_back is tracked
   * here although the activity has no field for it.
   */
  private View edtSearchView;
  private View cbCategoryView;
  private View cbPriceView;
  private View cbDistanceView;
  private View cbStarView;
  private View ivBackView;

  @UiThread
  public FoodSearchActivityNew_ViewBinding(T target, View view) {
    super(target, view);

    // The description string names the field and the method, and appears in the error raised when
    // the id is absent from the layout.
    View view2 = Utils.findRequiredView(view, R.id.edt_search, "field 'edtSearch' and method 'onClick'");
    target.edtSearch = Utils.castView(view2, R.id.edt_search, "field 'edtSearch'", TextView.class);
    edtSearchView = view2;
    // The debouncing listener ignores a repeat click until it re-enables itself on a later
    // main-thread pass, so a double tap gives one onClick.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
    target.cbCategory = Utils.castView(view2, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
    cbCategoryView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cb_price, "field 'cbPrice' and method 'onClick'");
    target.cbPrice = Utils.castView(view2, R.id.cb_price, "field 'cbPrice'", CheckBox.class);
    cbPriceView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cb_distance, "field 'cbDistance' and method 'onClick'");
    target.cbDistance = Utils.castView(view2, R.id.cb_distance, "field 'cbDistance'", CheckBox.class);
    cbDistanceView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.cb_star, "field 'cbStar' and method 'onClick'");
    target.cbStar = Utils.castView(view2, R.id.cb_star, "field 'cbStar'", CheckBox.class);
    cbStarView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound as fields only and get no click listener.
    target.viewContentDiv = Utils.findRequiredView(view, R.id.view_content_div, "field 'viewContentDiv'");
    target.rvFood = Utils.findRequiredViewAsType(view, R.id.rv_food, "field 'rvFood'", RecyclerView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    // iv_back gets a click handler only, with no field on the activity.
    view2 = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
    ivBackView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind, so the fields can still be cleared
    // afterwards whatever the base unbind does to this.target.
    T target = this.target;
    super.unbind();

    target.edtSearch = null;
    target.cbCategory = null;
    target.cbPrice = null;
    target.cbDistance = null;
    target.cbStar = null;
    target.viewContentDiv = null;
    target.rvFood = null;
    target.layoutRoot = null;

    // Listeners are removed before the views are dropped, so a view that outlives this binding no
    // longer reaches the activity through target.
    edtSearchView.setOnClickListener(null);
    edtSearchView = null;
    cbCategoryView.setOnClickListener(null);
    cbCategoryView = null;
    cbPriceView.setOnClickListener(null);
    cbPriceView = null;
    cbDistanceView.setOnClickListener(null);
    cbDistanceView = null;
    cbStarView.setOnClickListener(null);
    cbStarView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
