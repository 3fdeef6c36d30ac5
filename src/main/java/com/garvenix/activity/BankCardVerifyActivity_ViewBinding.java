/*
 * Assigns BankCardVerifyActivity's currency label and two amount inputs from the source layout and
 * nulls them on unbind; no click listeners are attached here.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class BankCardVerifyActivity_ViewBinding<T extends BankCardVerifyActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public BankCardVerifyActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws, naming the field, if its id is missing or the view has the wrong type.
    target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tvMoneyType'", TextView.class);
    target.tvAmount1 = Utils.findRequiredViewAsType(source, R.id.tv_amount_1, "field 'tvAmount1'", EditText.class);
    target.tvAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_amount_2, "field 'tvAmount2'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copied first so the fields can still be cleared after the base unbind runs.
    T target = this.target;
    super.unbind();

    target.tvMoneyType = null;
    target.tvAmount1 = null;
    target.tvAmount2 = null;
  }
}
