/*
 * Connects ForgetPwdActivity's view fields to the inflated layout by id and type. Clicks on the
 * code button, sign-in button and country label all go to its single onClick method, which
 * switches on the view id. Each clickable view is also kept in a field, so unbind can detach its
 * listener and then drop every reference to the activity's views.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View verifyCodeView;
  private View signInView;
  private View countryView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    View view;
    // A required lookup; the description string names both the field and the method in the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onClick'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    verifyCodeView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // handled the first one, guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClick'");
    target.btnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignIn'", Button.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the clearing below works through a local reference rather
    // than this.target.
    T target = this.target;
    super.unbind();

    target.edtAccount = null;
    target.edtCode = null;
    target.btnVerifyCode = null;
    target.edtPwd = null;
    target.btnSignIn = null;
    target.tvCountry = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the activity.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    countryView.setOnClickListener(null);
    countryView = null;
  }
}
