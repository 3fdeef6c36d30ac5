/*
 * Binds the tab strip and view pager of TransactionActivity. The constructor runs the base
 * binding, then looks both views up by id in source and stores them on the target. unbind() runs
 * the base unbind, then nulls both fields.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.tablayout.SlidingTabLayout;

public class TransactionActivity_ViewBinding<T extends TransactionActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public TransactionActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tabSliding = Utils.findRequiredViewAsType(source, R.id.tab_sliding, "field 'tabSliding'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.tabSliding = null;
    target.viewPager = null;
  }
}
