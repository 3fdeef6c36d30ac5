/*
 * Binds TaskActivity's list view from the layout when constructed, and clears it on unbind after
 * the base binding unbinds.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class TaskActivity_ViewBinding<T extends TaskActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public TaskActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps target reachable after super.unbind runs.
    T target = this.target;

    super.unbind();
    target.rvTask = null;
  }
}
