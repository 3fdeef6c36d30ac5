/*
 * Connects ProgressIndicatorDialog's two annotated fields to views found under a given root view.
 * The constructor fills the fields, and unbind clears them once so that the views can be released.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.indicator.LoadingIndicatorView;

public class ProgressIndicatorDialog_ViewBinding<T extends ProgressIndicatorDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ProgressIndicatorDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingIndicatorView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.tvMsg = null;
  }
}
