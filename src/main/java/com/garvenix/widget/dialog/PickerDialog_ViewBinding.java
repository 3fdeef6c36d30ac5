/*
 * Binds a PickerDialog's views. The left text and the outer ll_layout container forward clicks to
 * onClick through debouncing listeners. The title text and the two recycler views are only
 * assigned to fields. Only the two clickable views are held, so unbind can clear their listeners;
 * it also nulls the four fields and clears target last, so a second call throws
 * IllegalStateException.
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

public class PickerDialog_ViewBinding<T extends PickerDialog> implements Unbinder {
  protected T target;

  private View viewTvLeft;

  private View viewLlLayout;

  @UiThread
  public PickerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // rv_province fills rvLeft and rv_city fills rvRight, so the layout ids and field names do not
    // match one to one.
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvRight'", RecyclerView.class);
    // ll_layout has no field in the dialog; the view is held here only to detach its listener
    // during unbind.
    view = Utils.findRequiredView(source, R.id.ll_layout, "method 'onClick'");
    viewLlLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this so these bindings are released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLeft = null;
    target.tvTitle = null;
    target.rvLeft = null;
    target.rvRight = null;

    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewLlLayout.setOnClickListener(null);
    viewLlLayout = null;

    this.target = null;
  }
}
