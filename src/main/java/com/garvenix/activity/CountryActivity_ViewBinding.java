/*
 * Butter Knife binding for CountryActivity: the constructor finds the required country ListView,
 * hint TextView and SideBar by id and assigns them to the activity, and unbind nulls all three
 * after the base class unbinds.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.sharesdk.SideBar;

public class CountryActivity_ViewBinding<T extends CountryActivity> extends BaseActivity_ViewBinding<T> {

  @UiThread
  public CountryActivity_ViewBinding(T target, View source) {
    super(target, source);
    target.lvCountry = Utils.findRequiredViewAsType(source, R.id.lv_country, "field 'lvCountry'", ListView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {

    // Read before super.unbind() so the fields can still be nulled if the base class resets
    // this.target.
    T target = this.target;

    super.unbind();

    target.lvCountry = null;
    target.tvHint = null;
    target.sideBar = null;
  }
}
