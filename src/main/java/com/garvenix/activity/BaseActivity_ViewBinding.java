/*
 * Binds the navigation bar views that every BaseActivity declares and clears them on unbind;
 * subclass bindings chain to it for their own fields.
 */
package com.garvenix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These lookups throw if an id is missing, so the hierarchy must contain each one; the
    // navigation bar layout that initContentView inflates provides them.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.divView = Utils.findRequiredView(source, R.id.div_View, "field 'divView'");
    target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, and @CallSuper makes subclasses reach this check through
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.divView = null;
    target.layoutNavigation = null;

    // Dropping the target reference is what marks the bindings as cleared.
    this.target = null;
  }
}
