/*
 * Binds five views from a ShakeFragment's layout into the fragment's fields and later clears them.
 * The constructor looks up each view by id in the source view and casts it, so a layout missing
 * any of these ids fails when binding. unbind nulls the same fields and can run only once: a
 * second call finds no target and throws.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ShakeFragment_ViewBinding<T extends ShakeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShakeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mainShakeTopLine = Utils.findRequiredViewAsType(source, R.id.main_shake_top_line, "field 'mainShakeTopLine'", ImageView.class);
    target.mainLinearTop = Utils.findRequiredViewAsType(source, R.id.main_linear_top, "field 'mainLinearTop'", LinearLayout.class);
    target.mainShakeBottomLine = Utils.findRequiredViewAsType(source, R.id.main_shake_bottom_line, "field 'mainShakeBottomLine'", ImageView.class);
    target.mainLinearBottom = Utils.findRequiredViewAsType(source, R.id.main_linear_bottom, "field 'mainLinearBottom'", LinearLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a null here means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainShakeTopLine = null;
    target.mainLinearTop = null;
    target.mainShakeBottomLine = null;
    target.mainLinearBottom = null;
    target.layoutLoading = null;

    this.target = null;
  }
}
