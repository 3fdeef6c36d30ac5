/*
 * Binds a PriceDialog to its keypad layout. The two price fields, the max price row and the
 * checkbox are found and cast into the dialog's fields. Each of the fourteen keys (digits 0 to 9,
 * dot, hide, delete and ok) gets a debouncing listener that forwards the clicked view to onClick,
 * which dispatches on its id. Each key view is kept in its own field only so unbind can detach its
 * listener. unbind clears the fields and listeners and nulls target last, so it may run once.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class PriceDialog_ViewBinding<T extends PriceDialog> implements Unbinder {
  protected T target;

  private View viewTv1;

  private View viewTv2;

  private View viewTv3;

  private View viewTv4;

  private View viewTv5;

  private View viewTv6;

  private View viewTv7;

  private View viewTv8;

  private View viewTv9;

  private View viewTv0;

  private View viewTvDot;

  private View viewIvHide;

  private View viewIvDel;

  private View viewTvOk;

  @UiThread
  public PriceDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if an id is missing or its view is not the
    // expected class; tv_price_min must be an EditText because the dialog calls setSelection on
    // it.
    target.tvPriceMin = Utils.findRequiredViewAsType(source, R.id.tv_price_min, "field 'tvPriceMin'", EditText.class);
    target.tvPriceMax = Utils.findRequiredViewAsType(source, R.id.tv_price_max, "field 'tvPriceMax'", EditText.class);
    target.layoutPriceMax = Utils.findRequiredViewAsType(source, R.id.layout_price_max, "field 'layoutPriceMax'", LinearLayout.class);
    target.cbInterview = Utils.findRequiredViewAsType(source, R.id.cb_interview, "field 'cbInterview'", CheckBox.class);
    // Keys are bound for clicks only and have no field in the dialog, so the local view variable
    // is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.tv_1, "method 'onClick'");
    viewTv1 = view;
    // Every key shares target.onClick; ButterKnife's DebouncingOnClickListener suppresses rapid
    // repeated clicks, so a fast double tap on a digit may enter it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "method 'onClick'");
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "method 'onClick'");
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "method 'onClick'");
    viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "method 'onClick'");
    viewTv5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "method 'onClick'");
    viewTv6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "method 'onClick'");
    viewTv7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "method 'onClick'");
    viewTv8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9, "method 'onClick'");
    viewTv9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_0, "method 'onClick'");
    viewTv0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dot, "method 'onClick'");
    viewTvDot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hide, "method 'onClick'");
    viewIvHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onClick'");
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this so all fourteen key listeners are released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the dialog's view fields are null, so its methods that touch them, such as
    // fillNumber or onCheckedChanged, must not run afterwards.
    target.tvPriceMin = null;
    target.tvPriceMax = null;
    target.layoutPriceMax = null;
    target.cbInterview = null;

    // Each key's listener is cleared and its reference dropped, so the view no longer calls into
    // the dialog.
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewTv4.setOnClickListener(null);
    viewTv4 = null;
    viewTv5.setOnClickListener(null);
    viewTv5 = null;
    viewTv6.setOnClickListener(null);
    viewTv6 = null;
    viewTv7.setOnClickListener(null);
    viewTv7 = null;
    viewTv8.setOnClickListener(null);
    viewTv8 = null;
    viewTv9.setOnClickListener(null);
    viewTv9 = null;
    viewTv0.setOnClickListener(null);
    viewTv0 = null;
    viewTvDot.setOnClickListener(null);
    viewTvDot = null;
    viewIvHide.setOnClickListener(null);
    viewIvHide = null;
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;

    // target is cleared only after every access through it, and the null check at the top then
    // makes a second unbind throw.
    this.target = null;
  }
}
