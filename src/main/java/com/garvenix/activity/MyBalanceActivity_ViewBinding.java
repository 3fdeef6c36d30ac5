/*
 * Connects MyBalanceActivity to its layout. It looks up each required view by id, stores five of
 * them in the activity's fields, and gives nine clickable views a debouncing listener that
 * forwards to the activity's single onClick. Each click view is also kept in a private field, so
 * unbind can detach its listener and drop every reference, both here and in the activity.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class MyBalanceActivity_ViewBinding<T extends MyBalanceActivity> extends BaseActivity_ViewBinding<T> {
  private View viewProWithdraw;

  private View viewOtherWithdraw;

  private View viewRecharge;

  private View viewExchange;

  private View viewPromotion;

  private View viewAccount;

  private View viewFaq;

  private View viewOther;

  private View viewWallet;

  /**
   * Must run on the UI thread. A missing id throws with the quoted description naming the field or
   * method that needed it, so the layout and this binding have to stay in step.
   */
  @UiThread
  public MyBalanceActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvPromotionMoney = Utils.findRequiredViewAsType(source, R.id.tv_promotion_money, "field 'tvPromotionMoney'", TextView.class);
    View view;
    // The two withdraw buttons are both a field and a click target. Each is fetched once as a
    // plain View, cast to Button for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_pro_withdraw, "field 'tvProWithdraw' and method 'onClick'");
    target.tvProWithdraw = Utils.castView(view, R.id.tv_pro_withdraw, "field 'tvProWithdraw'", Button.class);
    viewProWithdraw = view;
    // The debouncing base drops rapid repeat clicks, so a double tap does not open two dialogs or
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOtherMoney = Utils.findRequiredViewAsType(source, R.id.tv_other_money, "field 'tvOtherMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_other_withdraw, "field 'tvOtherWithdraw' and method 'onClick'");
    target.tvOtherWithdraw = Utils.castView(view, R.id.tv_other_withdraw, "field 'tvOtherWithdraw'", Button.class);
    viewOtherWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views from here on are click targets only, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onClick'");
    viewExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_promotion, "method 'onClick'");
    viewPromotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account, "method 'onClick'");
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_faq, "method 'onClick'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_other, "method 'onClick'");
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallet, "method 'onClick'");
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target into a local before super.unbind. It then nulls the activity's view fields and
   * detaches every listener, so the activity no longer holds the views and no click reaches it
   * afterwards.
   */
  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.tvBalance = null;
    target.tvPromotionMoney = null;
    target.tvProWithdraw = null;
    target.tvOtherMoney = null;
    target.tvOtherWithdraw = null;

    viewProWithdraw.setOnClickListener(null);
    viewProWithdraw = null;
    viewOtherWithdraw.setOnClickListener(null);
    viewOtherWithdraw = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewExchange.setOnClickListener(null);
    viewExchange = null;
    viewPromotion.setOnClickListener(null);
    viewPromotion = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
  }
}
