/*
 * Binds a PayDialog's views once its layout is inflated. The constructor finds the pay type text,
 * the amount text and the password field in the source view. It hooks the close icon to the
 * dialog's no-argument onClick through a debouncing listener. unbind clears those fields and the
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.PassWordEditText;

public final class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  /**
   * Kept only so unbind can detach the listener set on the close icon, which has no field in the
   * dialog.
   */
  private View viewIvClose;

  @UiThread
  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", PassWordEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind stops at the check
    // above.
    this.target = null;

    target.tvPayType = null;
    target.tvPayMoney = null;
    target.edtPwd = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
