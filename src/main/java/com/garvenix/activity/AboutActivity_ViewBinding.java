/*
 * Fills AboutActivity's three TextView fields from the source layout after the base binding has
 * run, and nulls them again on unbind so the activity stops holding those views.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws, naming the field, if the id is missing or is not a TextView.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    target.tvServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields below be cleared through the same reference whatever
    // super.unbind() does to this.target.
    T target = this.target;
    super.unbind();

    target.tvVersion = null;
    target.tvCopyright = null;
    target.tvServiceTel = null;
  }
}
