/*
 * Connects ShareDialog's three annotated fields and its three clickable views to views under a
 * root. All three clicks go to the single ShareDialog.onClick, which tells them apart by view id.
 * The clickable views are kept in fields so that unbind can remove their listeners and clear every
 * reference.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can detach the click listeners later.
   */
  private View copyView;

  private View smsView;

  private View cancelView;

  @UiThread
  public ShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'", RecyclerView.class);
    // viewContentDiv is looked up as a plain View, so it is not checked against any subtype.
    target.viewContentDiv = Utils.findRequiredView(source, R.id.view_content_div, "field 'viewContentDiv'");
    target.layoutExtra = Utils.findRequiredViewAsType(source, R.id.layout_extra, "field 'layoutExtra'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    copyView = view;
    // ButterKnife's debouncing listener ignores a further click until the main thread has run
    // again, so a double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so ShareDialog.onClick can choose copy, SMS or cancel
        // from its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms, "method 'onClick'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShare = null;
    target.viewContentDiv = null;
    target.layoutExtra = null;

    // Removing the listeners drops the inner-class references to target that each listener holds.
    copyView.setOnClickListener(null);
    copyView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
