/*
 * Binds WantListActivity.rvWant from the layout when constructed and sets it back to null on
 * unbind. findRequiredViewAsType fails if rv_want is absent or is not a RecyclerView.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;

public class WantListActivity_ViewBinding<T extends WantListActivity> extends BaseActivity_ViewBinding<T> {

  @UiThread
  public WantListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvWant = Utils.findRequiredViewAsType(source, R.id.rv_want, "field 'rvWant'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so that its field can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.rvWant = null;
  }
}
