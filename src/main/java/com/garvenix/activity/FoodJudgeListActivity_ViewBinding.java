/*
 * Copies the rv_comment RecyclerView from the layout into the activity's rvComment field after the
 * base binding runs, and clears that field again after the base unbind.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class FoodJudgeListActivity_ViewBinding<T extends FoodJudgeListActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public FoodJudgeListActivity_ViewBinding(T target, View view) {
    super(target, view);

    target.rvComment = Utils.findRequiredViewAsType(view, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.rvComment = null;
  }
}
