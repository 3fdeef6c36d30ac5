/*
 * Connects CircleFragment's four annotated view fields to views found by id in its layout. Clicks
 * on the search and publish icons go to onViewClicked through debouncing listeners. unbind clears
 * the fields and listeners and must run only once, since a second call throws.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.tablayout.CommonTabLayout;

public class CircleFragment_ViewBinding<T extends CircleFragment> implements Unbinder {
  protected T target;

  private View viewIvSearch;

  private View viewIvPublish;

  @UiThread
  public CircleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup supplies both the field value and the click target, so the field and its listener
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabCircle = Utils.findRequiredViewAsType(source, R.id.tab_circle, "field 'tabCircle'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onViewClicked'");
    target.ivPublish = Utils.castView(view, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    viewIvPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSearch = null;
    target.tabCircle = null;
    target.ivPublish = null;
    target.layoutRoot = null;

    // Removing the listeners before dropping the references stops clicks from reaching a fragment
    // whose view has been destroyed.
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;

    this.target = null;
  }
}
