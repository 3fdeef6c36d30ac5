/*
 * Looks up rvComment in the source view and assigns it to the MyCommentsActivity after the base
 * binding has run, then clears it on unbind.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class MyCommentsActivity_ViewBinding<T extends MyCommentsActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MyCommentsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The base unbind runs first, then this subclass's own field is set to null.
    super.unbind();

    target.rvComment = null;
  }
}
