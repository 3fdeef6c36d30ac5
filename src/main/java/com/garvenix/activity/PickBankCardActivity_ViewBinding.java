/*
 * Attaches PickBankCardActivity's bank card RecyclerView to its rvBankCards field by id at
 * construction, and sets that field back to null on unbind after the superclass has unbound.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class PickBankCardActivity_ViewBinding<T extends PickBankCardActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PickBankCardActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvBankCards = Utils.findRequiredViewAsType(source, R.id.rv_bank_cards, "field 'rvBankCards'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.rvBankCards = null;
  }
}
