/*
 * Attaches OtherTransactionActivity's tab strip and view pager to its tabSliding and viewPager
 * fields by id within the given root view, and clears both fields again on unbind.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.tablayout.SlidingTabLayout;

public class OtherTransactionActivity_ViewBinding<T extends OtherTransactionActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public OtherTransactionActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type.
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
