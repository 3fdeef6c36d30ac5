/*
 * Connects BuyIntegralFragment's annotated fields and its exchange button to views in the inflated
 * layout, and undoes this when BaseFragment.onDestroyView calls unbind. The button uses a
 * DebouncingOnClickListener, which drops clicks that arrive too close together, so a quick double
 * tap does not open two pay dialogs.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ClearEditText;

public class BuyIntegralFragment_ViewBinding<T extends BuyIntegralFragment> implements Unbinder {
  protected T target;

  private View viewBtnExchange;

  @UiThread
  public BuyIntegralFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'edtMoney'", ClearEditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onClick'");
    viewBtnExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtMoney = null;
    target.tvAmount = null;

    viewBtnExchange.setOnClickListener(null);
    viewBtnExchange = null;

    this.target = null;
  }
}
