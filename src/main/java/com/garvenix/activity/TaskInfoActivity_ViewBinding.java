/*
 * Binds TaskInfoActivity's reward text, rules text and instruction container by id when
 * constructed. A missing view fails with the named field. unbind nulls all three fields after the
 * base binding unbinds.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class TaskInfoActivity_ViewBinding<T extends TaskInfoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public TaskInfoActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvTaskIntegral = Utils.findRequiredViewAsType(source, R.id.tv_task_integral, "field 'tvTaskIntegral'", TextView.class);
    target.tvTaskIntegralDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_integral_desc, "field 'tvTaskIntegralDesc'", TextView.class);
    target.layoutTaskContainer = Utils.findRequiredViewAsType(source, R.id.layout_task_container, "field 'layoutTaskContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind so the three fields can still be nulled afterwards.
    T target = this.target;

    super.unbind();
    target.tvTaskIntegral = null;
    target.tvTaskIntegralDesc = null;
    target.layoutTaskContainer = null;
  }
}
