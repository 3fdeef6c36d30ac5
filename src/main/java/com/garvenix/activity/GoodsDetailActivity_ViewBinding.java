/*
 * Connects GoodsDetailActivity's nine view fields to the inflated layout by id and type, and
 * clears them all on unbind. No click listeners are bound here, so unbind has none to detach.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.pageindicator.PageIndicatorView;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public GoodsDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup is required: a missing id or a view of another type fails binding with an error
    // naming the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageGoods = Utils.findRequiredViewAsType(source, R.id.page_goods, "field 'pageGoods'", PageIndicatorView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tvGoodsTitle'", TextView.class);
    target.tvGoodsDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'tvGoodsDesc'", TextView.class);
    target.tvGoodsTips = Utils.findRequiredViewAsType(source, R.id.tv_goods_tips, "field 'tvGoodsTips'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the fields below are cleared through a local reference.
    T target = this.target;
    super.unbind();

    target.viewPager = null;
    target.pageGoods = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvAddress = null;
    target.tvGoodsTitle = null;
    target.tvGoodsDesc = null;
    target.tvGoodsTips = null;
    target.layoutContainer = null;
  }
}
