/*
 * Wires both PaySettingFragment buttons to its single onClick through debouncing listeners. The
 * button views are kept so that unbind can detach the listeners. Both wrappers call the same
 * target method, and the fragment branches on the view id.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class PaySettingFragment_ViewBinding<T extends PaySettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View modifyPwdButton;
  private View forgetPwdButton;

  @UiThread
  public PaySettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.btn_modify_pwd, "method 'onClick'");
    modifyPwdButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing a click on to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "method 'onClick'");
    forgetPwdButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed before the reference is dropped, so the buttons stop calling into a
    // fragment whose bindings are cleared.
    modifyPwdButton.setOnClickListener(null);
    modifyPwdButton = null;
    forgetPwdButton.setOnClickListener(null);
    forgetPwdButton = null;

    this.target = null;
  }
}
