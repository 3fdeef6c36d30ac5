/*
 * Binds AlertFragment's five view fields: the constructor looks up the title, the message, both
 * buttons and the divider in the source view, and unbind sets them back to null. No click
 * listeners are set here, because AlertFragment attaches its own in bindData.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

/**
 * Generic over T so subclasses reuse these bindings; because unbind is marked CallSuper, an
 * overriding unbind must call this one.
 */
public class AlertFragment_ViewBinding<T extends AlertFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AlertFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.divView = Utils.findRequiredView(source, R.id.div_View, "field 'divView'");
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.btnLeft = null;
    target.divView = null;
    target.btnRight = null;
  }
}
