/*
 * Binds the three PayPwdFragment view fields from the inflated layout and clears them again on
 * unbind. The constructor must run before the fragment touches those fields. unbind works only
 * once, because a second call finds target null and throws.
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

public class PayPwdFragment_ViewBinding<T extends PayPwdFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PayPwdFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error.
    target.edtNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'edtNewPwd'", EditText.class);
    target.edtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edt_confirm_pwd, "field 'edtConfirmPwd'", EditText.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtNewPwd = null;
    target.edtConfirmPwd = null;
    target.btnComplete = null;

    this.target = null;
  }
}
