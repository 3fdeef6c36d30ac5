/*
 * Binds ModifyAddressActivity's three EditText fields from the source view by id, each lookup
 * failing if the view is missing. unbind nulls the fields after the base binding unbinds, so the
 * activity keeps no references to the released views.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.garvenix.R;

public class ModifyAddressActivity_ViewBinding<T extends ModifyAddressActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ModifyAddressActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the base unbind runs, so its fields can still be
    // cleared afterwards.
    T target = this.target;
    super.unbind();

    target.edtName = null;
    target.edtPhone = null;
    target.edtAddress = null;
  }
}
