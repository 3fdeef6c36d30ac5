/*
 * Binds rvTransaction of a PromoteTransactionFragment from the inflated layout and nulls it on
 * unbind. The constructor throws if the id is missing or is not a RecyclerView, and unbind throws
 * if called twice.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class PromoteTransactionFragment_ViewBinding<T extends PromoteTransactionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PromoteTransactionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvTransaction = Utils.findRequiredViewAsType(source, R.id.rv_transaction, "field 'rvTransaction'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTransaction = null;

    this.target = null;
  }
}
