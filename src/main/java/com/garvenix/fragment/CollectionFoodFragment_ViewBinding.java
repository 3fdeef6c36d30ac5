/*
 * Connects CollectionFoodFragment to its layout. The constructor finds R.id.rv_collection in
 * source as a RecyclerView and stores it in rvCollection, and unbind clears that field and its own
 * target, so a second unbind throws IllegalStateException.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class CollectionFoodFragment_ViewBinding<T extends CollectionFoodFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionFoodFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rvCollection'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCollection = null;

    this.target = null;
  }
}
