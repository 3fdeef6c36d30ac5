/*
 * Connects WebActivity's bound fields and its single onClick handler to the layout. The
 * constructor looks up each view, failing if a required id is absent or of the wrong type, and
 * gives the three icons debounced listeners that forward to target.onClick. The icon views are
 * also kept here so that unbind can detach those listeners after clearing the activity's fields.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class WebActivity_ViewBinding<T extends WebActivity> extends BaseActivity_ViewBinding<T> {

  /**
   * These three views are kept only so that unbind can remove their listeners.
   */
  private View backView;

  private View closeView;

  private View refreshView;

  @UiThread
  public WebActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.layoutWeb = Utils.findRequiredViewAsType(source, R.id.layout_web, "field 'layoutWeb'", LinearLayout.class);
    target.tvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tvWebTitle'", TextView.class);
    View view;
    // Each view is found as a plain View first, so the same object can be cast for the field and
    // can also receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a click that follows too quickly on the previous one, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() so its fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.layoutWeb = null;
    target.tvWebTitle = null;
    target.ivBack = null;
    target.ivClose = null;
    target.ivRefresh = null;

    // Removing the listeners drops their reference to the activity held through target.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
