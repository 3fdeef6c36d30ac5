/*
 * Connects a VerifyBankCardDialog to views found under a source view. It fills the two amount
 * fields and forwards confirm clicks through a debouncing listener to the dialog's onClick. unbind
 * clears those references and the click listener, and it can succeed only once per binding.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public final class VerifyBankCardDialog_ViewBinding implements Unbinder {
  private VerifyBankCardDialog target;

  private View viewBtnConfirm;

  @UiThread
  public VerifyBankCardDialog_ViewBinding(final VerifyBankCardDialog target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view is not an EditText. The description string names the
    // field in that error.
    target.edtAmount1 = Utils.findRequiredViewAsType(source, R.id.edt_amount_1, "field 'edtAmount1'", EditText.class);
    target.edtAmount2 = Utils.findRequiredViewAsType(source, R.id.edt_amount_2, "field 'edtAmount2'", EditText.class);
    // The button is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyBankCardDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtAmount1 = null;
    target.edtAmount2 = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
