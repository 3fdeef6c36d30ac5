/*
 * Finds BankCardsActivity's card list and add button in the inflated view after the base
 * navigation views, and clears them on unbind.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.garvenix.R;

public class BankCardsActivity_ViewBinding<T extends BankCardsActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public BankCardsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvBankCards = Utils.findRequiredViewAsType(source, R.id.rv_account, "field 'rvBankCards'", RecyclerView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind because that call nulls the stored reference; reading
    // it first lets these fields still be cleared.
    T target = this.target;
    super.unbind();

    target.rvBankCards = null;
    target.btnAdd = null;
  }
}
