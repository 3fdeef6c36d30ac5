/*
 * Looks up the pager and the tab strip by id for MyCollectionActivityNew, throwing if either is
 * missing from the layout. unbind clears both fields again.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.tablayout.SlidingTabLayout;

public class MyCollectionActivityNew_ViewBinding<T extends MyCollectionActivityNew> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MyCollectionActivityNew_ViewBinding(T target, View source) {
    super(target, source);

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabSliding = Utils.findRequiredViewAsType(source, R.id.tab_sliding, "field 'tabSliding'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.viewPager = null;
    target.tabSliding = null;
  }
}
