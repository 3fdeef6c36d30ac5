/*
 * Binds views from the promotion screen's layout into fields on a MyPromotionActivity and sends
 * clicks on seven views to its single onViewClicked method. unbind undoes all of it. The
 * constructor looks each view up by id in source. Five views only fill fields. The guide image
 * fills a field and also takes clicks. The other six views only take clicks. Each clickable view
 * is kept in a private field here so unbind can detach its listener. The constructor must run on
 * the UI thread, and unbind must run after it, at most once.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class MyPromotionActivity_ViewBinding<T extends MyPromotionActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listener set in the constructor; the six view fields below
   * follow the same pattern.
   */
  private View viewTvShareFb;

  private View viewBtnSave;

  private View viewBtnWithdraw;

  private View viewTvShareLink;

  private View viewTvShareSms;

  private View viewIvBack;

  private View viewIvGuide;

  @UiThread
  public MyPromotionActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType looks the view up and casts it in one step; the quoted text only
    // names the field in the failure message.
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", FrameLayout.class);
    // The guide image is both a field and a click target, so it is looked up once untyped, then
    // cast for the field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_guide, "field 'ivGuide' and method 'onViewClicked'");
    target.ivGuide = Utils.castView(view, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    viewIvGuide = view;
    // A debouncing listener, so a rapid second tap may be dropped rather than reaching
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This and the next five views have no field on the activity; they are looked up only to
    // attach a listener, and each hands the clicked view to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onViewClicked'");
    viewBtnWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_link, "method 'onViewClicked'");
    viewTvShareLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_sms, "method 'onViewClicked'");
    viewTvShareSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_fb, "method 'onViewClicked'");
    viewTvShareFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind, so the clears below still reach the activity whatever
    // the base class does to its own reference.
    T target = this.target;
    super.unbind();

    // Clearing these fields drops the activity's references to views of a layout that is going
    // away.
    target.tvStopTime = null;
    target.tvMoney = null;
    target.ivCode = null;
    target.layoutRoot = null;
    target.layoutTop = null;
    target.ivGuide = null;

    // Each listener is removed before its field is nulled. Because the fields are already null
    // after the first call, a second unbind would throw NullPointerException here.
    viewIvGuide.setOnClickListener(null);
    viewIvGuide = null;
    viewBtnWithdraw.setOnClickListener(null);
    viewBtnWithdraw = null;
    viewTvShareLink.setOnClickListener(null);
    viewTvShareLink = null;
    viewTvShareSms.setOnClickListener(null);
    viewTvShareSms = null;
    viewTvShareFb.setOnClickListener(null);
    viewTvShareFb = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
