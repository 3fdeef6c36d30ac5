/*
 * Binds MineFragment's views and click handlers under ButterKnife's Unbinder contract. The
 * constructor looks up each view by id in source and assigns the nine annotated fields on the
 * target. It also attaches a debouncing click listener to each of the eleven clickable views, and
 * each listener forwards to onViewClicked. The clickable views are kept in private fields so
 * unbind can remove their listeners later. unbind clears the target's fields, removes the
 * listeners and drops the target, and it may be called only once.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Held until unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  private View viewTvBalance;

  private View viewTvMall;

  private View viewTvTask;

  private View viewIvSet;

  private View viewBtnClock;

  private View viewLayoutInfo;

  private View viewTvMyPublish;

  private View viewTvCollection;

  private View viewTvPromotion;

  private View viewTvJudge;

  private View viewTvFeedBack;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that needs a listener, whether or not it also fills a field.
    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type, and the quoted description names the field in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tvSignCount'", TextView.class);
    // tv_balance is both a bound field and a click target, so the view is fetched once, cast for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalance' and method 'onViewClicked'");
    target.tvBalance = Utils.castView(view, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    viewTvBalance = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick burst
    // of taps does not run onViewClicked for each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mall, "field 'tvMall' and method 'onViewClicked'");
    target.tvMall = Utils.castView(view, R.id.tv_mall, "field 'tvMall'", TextView.class);
    viewTvMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task, "field 'tvTask' and method 'onViewClicked'");
    target.tvTask = Utils.castView(view, R.id.tv_task, "field 'tvTask'", TextView.class);
    viewTvTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutSet = Utils.findRequiredViewAsType(source, R.id.layout_set, "field 'layoutSet'", FrameLayout.class);
    target.tvSlogin = Utils.findRequiredViewAsType(source, R.id.tv_slogin, "field 'tvSlogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clock, "field 'btnClock' and method 'onViewClicked'");
    target.btnClock = Utils.castView(view, R.id.btn_clock, "field 'btnClock'", TextView.class);
    viewBtnClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_set and the views after it have no field in the fragment, only a click handler, so they
    // are stored here and never cast.
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    viewIvSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'onViewClicked'");
    viewLayoutInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_publish, "method 'onViewClicked'");
    viewTvMyPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "method 'onViewClicked'");
    viewTvCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_promotion, "method 'onViewClicked'");
    viewTvPromotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_judge, "method 'onViewClicked'");
    viewTvJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feed_back, "method 'onViewClicked'");
    viewTvFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call methods on the view fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view references so it holds no views after unbinding.
    target.ivHead = null;
    target.tvNickname = null;
    target.tvSignCount = null;
    target.tvBalance = null;
    target.tvMall = null;
    target.tvTask = null;
    target.layoutSet = null;
    target.tvSlogin = null;
    target.btnClock = null;

    // Removing each listener cuts the link from the view back to the target before the stored
    // reference is dropped.
    viewTvBalance.setOnClickListener(null);
    viewTvBalance = null;
    viewTvMall.setOnClickListener(null);
    viewTvMall = null;
    viewTvTask.setOnClickListener(null);
    viewTvTask = null;
    viewBtnClock.setOnClickListener(null);
    viewBtnClock = null;
    viewIvSet.setOnClickListener(null);
    viewIvSet = null;
    viewLayoutInfo.setOnClickListener(null);
    viewLayoutInfo = null;
    viewTvMyPublish.setOnClickListener(null);
    viewTvMyPublish = null;
    viewTvCollection.setOnClickListener(null);
    viewTvCollection = null;
    viewTvPromotion.setOnClickListener(null);
    viewTvPromotion = null;
    viewTvJudge.setOnClickListener(null);
    viewTvJudge = null;
    viewTvFeedBack.setOnClickListener(null);
    viewTvFeedBack = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
