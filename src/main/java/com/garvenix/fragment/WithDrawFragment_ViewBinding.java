/*
 * Binds four views of a WithDrawFragment by id and sends clicks on the account text and the
 * withdraw button to the fragment's onClick. Both clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks until a re-enable posted to the main
 * thread has run, so a rapid double tap reaches onClick once. unbind clears the fields, removes
 * both listeners and drops the target, so it can run only once.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ClearEditText;

public class WithDrawFragment_ViewBinding<T extends WithDrawFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View accountClickView;

  private View withdrawClickView;

  @UiThread
  public WithDrawFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the message names both, so a missing
    // id reports what failed.
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    accountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'edtMoney'", ClearEditText.class);
    target.tvWithdrawDesc = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_desc, "field 'tvWithdrawDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    withdrawClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAccount = null;
    target.edtMoney = null;
    target.tvWithdrawDesc = null;
    target.btnWithdraw = null;

    // Removing the listeners stops clicks from reaching a fragment whose fields are already null.
    accountClickView.setOnClickListener(null);
    accountClickView = null;
    withdrawClickView.setOnClickListener(null);
    withdrawClickView = null;

    this.target = null;
  }
}
