/*
 * Binds MultiSelectDialog's rvList and tvDismiss, routes taps on tv_dismiss to its no-argument
 * onClick, and reverses both in unbind.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class MultiSelectDialog_ViewBinding<T extends MultiSelectDialog> implements Unbinder {
  protected T target;

  private View viewTvDismiss;

  @UiThread
  public MultiSelectDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // tv_dismiss is both a field and a click target. It is found once, cast to TextView for the
    // field, and kept untyped so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "field 'tvDismiss' and method 'onClick'");
    target.tvDismiss = Utils.castView(view, R.id.tv_dismiss, "field 'tvDismiss'", TextView.class);
    viewTvDismiss = view;
    // Debouncing drops a repeat tap made before the first is handled, so one confirm can't report
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.tvDismiss = null;

    viewTvDismiss.setOnClickListener(null);
    viewTvDismiss = null;

    this.target = null;
  }
}
