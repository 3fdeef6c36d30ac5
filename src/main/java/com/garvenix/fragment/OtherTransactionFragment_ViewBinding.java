/*
 * Connects OtherTransactionFragment's rvTransaction field to the rv_transaction view for
 * ButterKnife. findRequiredViewAsType takes the id, a field description for its error message, and
 * the expected class. unbind sets the field back to null.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class OtherTransactionFragment_ViewBinding<T extends OtherTransactionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherTransactionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvTransaction = Utils.findRequiredViewAsType(source, R.id.rv_transaction, "field 'rvTransaction'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTransaction = null;

    this.target = null;
  }
}
