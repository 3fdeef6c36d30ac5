/*
 * Connects a BottomListDialogNew's title TextView and list RecyclerView fields to the inflated
 * layout. Taps on iv_close and ll_layout go to its onClick(View), which tells them apart by view
 * id. unbind clears the fields and both listeners, and throws if the bindings were already
 * cleared.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class BottomListDialogNew_ViewBinding<T extends BottomListDialogNew> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewLlLayout;

  @UiThread
  public BottomListDialogNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // Looked up without a type check because only its click listener is needed, not a field.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout, "method 'onClick'");
    viewLlLayout = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvList = null;

    // Removing the listeners drops the anonymous listeners' reference to the target, so the dialog
    // isn't reachable through these views after unbinding.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlLayout.setOnClickListener(null);
    viewLlLayout = null;

    this.target = null;
  }
}
