/*
 * Connects BindPhoneActivity's annotated fields to its layout and forwards clicks on the country
 * label, the verification-code button and the bind button to the activity's onClick. Views are
 * looked up as required and cast to each field's type, and the two text inputs get no listener.
 * References to the three clickable views are kept so unbind can remove their listeners and clear
 * all five fields.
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

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only for unbind, like the two view fields below.
   */
  private View tvCountryView;

  private View btnVerifyCodeView;

  private View btnBindView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tvCountry = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'"), R.id.tv_country, "field 'tvCountry'", TextView.class);
    tvCountryView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores a click that arrives
    // right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnVerifyCode = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onClick'"), R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    btnVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnBind = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onClick'"), R.id.btn_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the fields can still be cleared through it.
    T target = this.target;
    super.unbind();

    target.tvCountry = null;
    target.btnVerifyCode = null;
    target.btnBind = null;
    target.edtAccount = null;
    target.edtCode = null;

    // Listeners are removed so the views stop holding the anonymous listeners, each of which
    // captures target.
    tvCountryView.setOnClickListener(null);
    tvCountryView = null;
    btnVerifyCodeView.setOnClickListener(null);
    btnVerifyCodeView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
