/*
 * Assigns the fragment's Next button and password field by id when constructed and nulls them in
 * unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ModifyPayPwdFragment_ViewBinding<T extends ModifyPayPwdFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPayPwdFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from source or the view is of another type.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.edtOriginalPwd = Utils.findRequiredViewAsType(source, R.id.edt_original_pwd, "field 'edtOriginalPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnNext = null;
    target.edtOriginalPwd = null;

    this.target = null;
  }
}
