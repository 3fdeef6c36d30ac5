/*
 * Wires ActionSheetDialog's two view fields: the constructor looks up layout_container and
 * btn_cancel in the source view and stores them as the required types. unbind clears both fields
 * and throws IllegalStateException if called a second time.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public final class ActionSheetDialog_ViewBinding implements Unbinder {
  private ActionSheetDialog target;

  @UiThread
  public ActionSheetDialog_ViewBinding(ActionSheetDialog target, View source) {
    this.target = target;

    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    ActionSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.btnCancel = null;
  }
}
