/*
 * Assigns ListDialog's rvList from the inflated layout, throwing if rv_list is missing, and sets
 * it back to null on unbind. A second unbind throws because target is already cleared.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ListDialog_ViewBinding<T extends ListDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ListDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
