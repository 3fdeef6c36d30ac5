/*
 * Binds the fragment's rv_msg RecyclerView into its rvMsg field on construction and nulls that
 * field again in unbind, which may run only once per binding.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMsg = null;

    this.target = null;
  }
}
