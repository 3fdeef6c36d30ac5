/*
 * Connects TimePickerDialog's four wheel fields to views under a root and sends clicks on
 * tv_dismiss to the dialog's confirm handler. unbind clears the wheels and that listener, and it
 * may run only once.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.LoopView;

public class TimePickerDialog_ViewBinding<T extends TimePickerDialog> implements Unbinder {
  protected T target;

  private View dismissView;

  @UiThread
  public TimePickerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each wheel must exist and be a LoopView, or the lookup fails with an error naming the field.
    target.loopHourAm = Utils.findRequiredViewAsType(source, R.id.loop_hour_am, "field 'loopHourAm'", LoopView.class);
    target.loopMinAm = Utils.findRequiredViewAsType(source, R.id.loop_min_am, "field 'loopMinAm'", LoopView.class);
    target.loopHourPm = Utils.findRequiredViewAsType(source, R.id.loop_hour_pm, "field 'loopHourPm'", LoopView.class);
    target.loopMinPm = Utils.findRequiredViewAsType(source, R.id.loop_min_pm, "field 'loopMinPm'", LoopView.class);
    // tv_dismiss is used only as a click target here, so it is not stored in a field of the
    // dialog.
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "method 'onClick'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This runs the dialog's confirm logic, which builds the time range before dismissing.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopHourAm = null;
    target.loopMinAm = null;
    target.loopHourPm = null;
    target.loopMinPm = null;

    // Removing the listener drops the inner class's reference to target.
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
