/*
 * ButterKnife view binding for CollectionTopFragment. The constructor finds the required
 * RecyclerView rv_collection in the source view and assigns it to rvList, and unbind clears that
 * field and the stored target.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class CollectionTopFragment_ViewBinding<T extends CollectionTopFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionTopFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after target was cleared throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
