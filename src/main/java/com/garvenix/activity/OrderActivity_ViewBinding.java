/*
 * Binds the five views of an OrderActivity by id and clears them again in unbind. Every lookup is
 * required and typed. The container is bound as a FrameLayout and each of the other four as a
 * TextView. No click listeners are set here.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class OrderActivity_ViewBinding<T extends OrderActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public OrderActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvOrderIds = Utils.findRequiredViewAsType(source, R.id.tv_order_ids, "field 'tvOrderIds'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind, and the five field clears below go
    // through it.
    T target = this.target;
    super.unbind();

    target.tvTips = null;
    target.tvOrderIds = null;
    target.tvCall = null;
    target.layoutContainer = null;
    target.tvCompany = null;
  }
}
