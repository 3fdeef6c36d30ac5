/*
 * Binds ForgetPayPwdFragment's phone, code, name and card inputs and its three buttons to the
 * fragment's fields. The verify-code, next and country-code buttons each get a debouncing listener
 * that forwards to the fragment's single onClick, which tells them apart by view id. Each button
 * is also kept in its own field here, so unbind can detach its listener after clearing the
 * fragment's references.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ForgetPayPwdFragment_ViewBinding<T extends ForgetPayPwdFragment> implements Unbinder {
  protected T target;

  private View verifyCodeView;

  private View nextView;

  private View countryCodeView;

  @UiThread
  public ForgetPayPwdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // Button. The message names both the field and the onClick method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onClick'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    verifyCodeView = view;
    // Debouncing ignores a click that follows another one too quickly, so a double tap does not
    // send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edtVerifyCode'", EditText.class);
    View view1;
    view1 = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view1, R.id.btn_next, "field 'btnNext'", Button.class);
    nextView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'edtLastName'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'edtFirstName'", EditText.class);
    target.edtCardRouting = Utils.findRequiredViewAsType(source, R.id.edt_card_routing, "field 'edtCardRouting'", EditText.class);
    target.edtCardNumber = Utils.findRequiredViewAsType(source, R.id.edt_card_number, "field 'edtCardNumber'", EditText.class);
    View view2;
    view2 = Utils.findRequiredView(source, R.id.btn_country_code, "field 'btnCountryCode' and method 'onClick'");
    target.btnCountryCode = Utils.castView(view2, R.id.btn_country_code, "field 'btnCountryCode'", Button.class);
    countryCodeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtTel = null;
    target.btnVerifyCode = null;
    target.edtVerifyCode = null;
    target.btnNext = null;
    target.edtLastName = null;
    target.edtFirstName = null;
    target.edtCardRouting = null;
    target.edtCardNumber = null;
    target.btnCountryCode = null;

    // The listeners are removed as well, so the buttons no longer hold the anonymous listeners
    // that reference the fragment.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;

    this.target = null;
  }
}
