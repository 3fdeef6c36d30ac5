/*
 * Binds and clears the rvCollection field of a CollectionTravelFragment. The constructor looks the
 * RecyclerView up by id in the source view and fails if it is missing; unbind sets the field back
 * to null.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class CollectionTravelFragment_ViewBinding<T extends CollectionTravelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionTravelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rvCollection'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCollection = null;

    this.target = null;
  }
}
