/*
 * Binds the search screen's filter checkboxes, list, search field and back button to the target
 * activity's fields, and sends all six clickable views to its single onClick. unbind() clears
 * those fields and detaches the listeners held in the six view fields. It must therefore run after
 * the constructor, and only once.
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

public class TravelSearchActivity_ViewBinding<T extends TravelSearchActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Views kept only so unbind() can remove their click listeners; backView is the only one with no
   * matching target field.
   */
  private View categoryView;
  private View distanceView;
  private View starView;
  private View areaView;
  private View searchView;
  private View backView;

  /**
   * Must run on the main thread; it fails, quoting the description string, if a required id is
   * missing or has another widget type.
   */
  @UiThread
  public TravelSearchActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.cb_category, "field 'cbCategory' and method 'onClick'");
    target.cbCategory = Utils.castView(view, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
    categoryView = view;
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
    view = Utils.findRequiredView(source, R.id.cb_star, "field 'cbStar' and method 'onClick'");
    target.cbStar = Utils.castView(view, R.id.cb_star, "field 'cbStar'", CheckBox.class);
    starView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewContentDiv is a plain View, so no cast is needed; the activity uses it as the anchor
    // below which its pop-up windows open.
    target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
    target.rvTravel = Utils.findRequiredViewAsType(source, R.id.rv_travel, "field 'rvTravel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cb_area, "field 'cbArea' and method 'onClick'");
    target.cbArea = Utils.castView(view, R.id.cb_area, "field 'cbArea'", CheckBox.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a TextView with a click handler, so tapping the search field goes to onClick
    // instead of editing text in place.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onClick'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind(), so clearing the fields below does not depend on what the base
    // unbind does.
    TravelSearchActivity target = (TravelSearchActivity) this.target;

    super.unbind();

    target.cbCategory = null;
    target.cbDistance = null;
    target.cbStar = null;
    target.viewContentDiv = null;
    target.rvTravel = null;
    target.cbArea = null;
    target.edtSearch = null;
    target.layoutRoot = null;

    // Detaching each listener drops the anonymous listener's reference to the target before the
    // view field is cleared.
    categoryView.setOnClickListener(null);
    categoryView = null;
    distanceView.setOnClickListener(null);
    distanceView = null;
    starView.setOnClickListener(null);
    starView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
