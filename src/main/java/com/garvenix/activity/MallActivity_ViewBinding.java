/*
 * Binds MallActivity's list: the constructor looks up rv_list in the source view as a
 * RecyclerView, failing if it is absent, and unbind clears the field after the base binding
 * unbinds.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class MallActivity_ViewBinding<T extends MallActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MallActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.rvList = null;
  }
}
