/*
 * Wires the tab layout of a TopNewsFragment to its tabNews field by id; unbind clears that field
 * and the target, so a second unbind throws.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.tablayout.CommonTabLayout;

public class TopNewsFragment_ViewBinding<T extends TopNewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TopNewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabNews = Utils.findRequiredViewAsType(source, R.id.tab_news, "field 'tabNews'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabNews = null;

    this.target = null;
  }
}
