/*
 * Assigns ImageListActivity's grid RecyclerView to rvPhoto from the layout and clears that field
 * again on unbind.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class ImageListActivity_ViewBinding<T extends ImageListActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ImageListActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if the layout has no rv_photo view or if that view is not a RecyclerView.
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.rvPhoto = null;
  }
}
