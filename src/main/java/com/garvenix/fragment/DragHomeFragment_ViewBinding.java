/*
 * Binds DragHomeFragment's list, back-to-top image, loading image and overlay container to its
 * fields, and routes clicks on the back-to-top image to the fragment's onClick. The clicked view
 * is kept in ivTopView so unbind can remove its listener after nulling the fields. A second unbind
 * throws because target is already null.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class DragHomeFragment_ViewBinding<T extends DragHomeFragment> implements Unbinder {
  protected T target;

  private View ivTopView;

  @UiThread
  public DragHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onClick'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    ivTopView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap scrolls to the top once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.layoutDialogContainer = Utils.findRequiredViewAsType(source, R.id.layout_dialog_container, "field 'layoutDialogContainer'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.ivTop = null;
    target.ivLoading = null;
    target.layoutDialogContainer = null;

    ivTopView.setOnClickListener(null);
    ivTopView = null;

    this.target = null;
  }
}
