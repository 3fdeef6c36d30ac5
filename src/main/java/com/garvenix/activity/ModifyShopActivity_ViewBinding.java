/*
 * Binds ModifyShopActivity's four annotated text fields to views found in source. unbind nulls
 * them again so the views no longer reach the activity.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class ModifyShopActivity_ViewBinding<T extends ModifyShopActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ModifyShopActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.edtLocation = Utils.findRequiredViewAsType(source, R.id.edt_location, "field 'edtLocation'", TextView.class);
        target.edtShopName = Utils.findRequiredViewAsType(source, R.id.edt_shop_name, "field 'edtShopName'", EditText.class);
        target.edtShopNameEn = Utils.findRequiredViewAsType(source, R.id.edt_shop_name_en, "field 'edtShopNameEn'", EditText.class);
        target.edtShopAddress = Utils.findRequiredViewAsType(source, R.id.edt_shop_address, "field 'edtShopAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        // Taken before the base unbind so the fields below can still be cleared.
        T target = this.target;

        super.unbind();

        target.edtLocation = null;
        target.edtShopName = null;
        target.edtShopNameEn = null;
        target.edtShopAddress = null;
    }
}
