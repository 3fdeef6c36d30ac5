/*
 * Wires AreaDialog's two RecyclerView fields and its onClick handler to views found in the
 * inflated layout, and undoes that wiring in unbind. Each lookup throws if the id is missing, so
 * the layout must contain rv_province, rv_city, iv_close and ll_layout.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class AreaDialog_ViewBinding<T extends AreaDialog> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewLlLayout;

  @UiThread
  public AreaDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap can't run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout, "method 'onClick'");
    viewLlLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvProvince = null;
    target.rvCity = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlLayout.setOnClickListener(null);
    viewLlLayout = null;

    this.target = null;
  }
}
