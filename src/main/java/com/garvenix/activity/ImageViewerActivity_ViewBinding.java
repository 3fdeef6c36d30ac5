/*
 * Assigns ImageViewerActivity's pager, counter text and page indicator from its layout, checking
 * each view's type, and sets all three back to null on unbind.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.pageindicator.PageIndicatorView;

public class ImageViewerActivity_ViewBinding<T extends ImageViewerActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ImageViewerActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if the id is missing or the view has a different type.
    target.vpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vpImage'", ViewPager.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Clearing the fields stops the activity from holding its views after unbind.
    target.vpImage = null;
    target.tvCount = null;
    target.circleIndicator = null;
  }
}
