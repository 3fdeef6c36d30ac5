/*
 * Connects SignUpActivity to its layout. The constructor looks up each view by id and stores it in
 * the activity's fields. The three clickable views get debounced listeners that all route to
 * target.onClick, which tells them apart by view id. unbind clears those fields and listeners so
 * the views stop pointing at the activity.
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

public class SignUpActivity_ViewBinding<T extends SignUpActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of these three fields is kept only so unbind can remove its click listener.
   */
  private View viewBtnVerifyCode;

  private View viewBtnSignUp;

  private View viewTvCountry;

  @UiThread
  public SignUpActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // A required lookup: if the id is missing or has the wrong type it fails, naming the field in
    // its message.
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    // Lookup and cast are split for the clickable views so the raw view can be kept for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onClick'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    viewBtnVerifyCode = view;
    // The debouncing listener collapses rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    viewBtnSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    viewTvCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind, so the fields below can still be nulled
    // afterwards.
    T target = this.target;

    super.unbind();
    target.edtAccount = null;
    target.edtPwd = null;
    target.edtCode = null;
    target.btnVerifyCode = null;
    target.btnSignUp = null;
    target.tvCountry = null;

    // Listeners are removed before the view references are dropped.
    viewBtnVerifyCode.setOnClickListener(null);
    viewBtnVerifyCode = null;
    viewBtnSignUp.setOnClickListener(null);
    viewBtnSignUp = null;
    viewTvCountry.setOnClickListener(null);
    viewTvCountry = null;
  }
}
