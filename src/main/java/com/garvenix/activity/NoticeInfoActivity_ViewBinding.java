/*
 * Binds the four views of a NoticeInfoActivity by id. Each lookup is required, and a missing view
 * fails with the quoted field name. No listeners are attached, so unbind only clears the fields.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class NoticeInfoActivity_ViewBinding<T extends NoticeInfoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public NoticeInfoActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvMsgTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind so the activity's fields can still be cleared through this local.
    T target = this.target;
    super.unbind();

    target.tvMsgTitle = null;
    target.tvTime = null;
    target.ivPic = null;
    target.tvDesc = null;
  }
}
