/*
 * Connects HomeFragmentNew's annotated view fields and its onClick method to views found under a
 * root view, and undoes every link in unbind. Binding must happen before the fragment touches
 * those fields, and after unbind they are null again.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ScrollableLayout;
import com.garvenix.widget.loop.LoopViewPager;
import com.garvenix.widget.pageindicator.PageIndicatorView;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;
import com.garvenix.widget.tablayout.SlidingTabLayout;

/**
 * The generic target lets the same binding serve HomeFragmentNew and any subclass of it.
 */
public class HomeFragmentNew_ViewBinding<T extends HomeFragmentNew> implements Unbinder {
  protected T target;

  /**
   * The raw clickable views are kept so unbind can detach their listeners.
   */
  private View ivBannerView;

  private View layoutSearchView;

  @UiThread
  public HomeFragmentNew_ViewBinding(final T target, View source) {
    // Every lookup below is required, so a layout missing any of these ids fails here rather than
    // leaving a null field.
    this.target = target;

    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.loopVp = Utils.findRequiredViewAsType(source, R.id.loopVp, "field 'loopVp'", LoopViewPager.class);
    // The view is first found as a plain View so the click listener can attach to it, then cast
    // into the typed field.
    ivBannerView = Utils.findRequiredView(source, R.id.iv_banner, "field 'ivBanner' and method 'onClick'");
    target.ivBanner = Utils.castView(ivBannerView, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
    // onClick.
    ivBannerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", LinearLayout.class);
    layoutSearchView = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onClick'");
    target.layoutSearch = Utils.castView(layoutSearchView, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.pageBanner = Utils.findRequiredViewAsType(source, R.id.page_banner, "field 'pageBanner'", PageIndicatorView.class);
    target.tabSliding = Utils.findRequiredViewAsType(source, R.id.tab_sliding, "field 'tabSliding'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMenu = null;
    target.viewPager = null;
    target.loopVp = null;
    target.ivBanner = null;
    target.refreshLayout = null;
    target.scrollableLayout = null;
    target.layoutBackground = null;
    target.layoutSearch = null;
    target.tvSearch = null;
    target.pageBanner = null;
    target.tabSliding = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    ivBannerView.setOnClickListener(null);
    ivBannerView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;

    // Clearing the target marks this binding as spent.
    this.target = null;
  }
}
