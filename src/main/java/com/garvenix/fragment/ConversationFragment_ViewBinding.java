/*
 * Binds the views of ConversationFragment's layout to its fields and releases them again. The
 * constructor looks up each required view by id in the inflated source view, casts it to the
 * field's type and stores it on the target. unbind later nulls those same fields. The constructor
 * must run on the UI thread after the layout is inflated, and unbind may run only once per
 * binding.
 */
package com.garvenix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;

public class ConversationFragment_ViewBinding<T extends ConversationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ConversationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different type, so a
    // layout lacking any of these seven ids fails here rather than later.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.lvConversation = Utils.findRequiredViewAsType(source, R.id.lv_conversation, "field 'lvConversation'", ListView.class);
    target.layoutGuest = Utils.findRequiredViewAsType(source, R.id.layout_guest, "field 'layoutGuest'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvDo = Utils.findRequiredViewAsType(source, R.id.tv_do, "field 'tvDo'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PullToRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;
    target.lvConversation = null;
    target.layoutGuest = null;
    target.ivImage = null;
    target.tvDesc = null;
    target.tvDo = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
