/*
 * Binds ModifyProfileActivity's annotated fields to views found in source, and routes taps on
 * tv_boy and tv_girl to onViewClicked. The constructor does all lookups and listener setup. unbind
 * nulls those fields and detaches both click listeners, so no view keeps a reference to the
 * activity.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ClearEditText;

public class ModifyProfileActivity_ViewBinding<T extends ModifyProfileActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the listeners set on these two views.
     */
    private View viewTvBoy;
    private View viewTvGirl;

    @UiThread
    public ModifyProfileActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each required lookup fails with the quoted field description if the id is missing or the
        // view has the wrong type.
        target.editData = Utils.findRequiredViewAsType(source, R.id.edit_data, "field 'editData'", ClearEditText.class);
        target.layoutNickName = Utils.findRequiredViewAsType(source, R.id.layout_nick_name, "field 'layoutNickName'", LinearLayout.class);
        View view;
        // One lookup serves both the tvBoy field and the click route, which is why the description
        // names the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_boy, "field 'tvBoy' and method 'onViewClicked'");
        target.tvBoy = Utils.castView(view, R.id.tv_boy, "field 'tvBoy'", TextView.class);
        viewTvBoy = view;
        // Forwards a debounced click on the view to the activity's shared handler, which tells the
        // two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl, "field 'tvGirl' and method 'onViewClicked'");
        target.tvGirl = Utils.castView(view, R.id.tv_girl, "field 'tvGirl'", TextView.class);
        viewTvGirl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutGender = Utils.findRequiredViewAsType(source, R.id.layout_gender, "field 'layoutGender'", LinearLayout.class);
        target.edtOldPwd = Utils.findRequiredViewAsType(source, R.id.edt_old_pwd, "field 'edtOldPwd'", EditText.class);
        target.edtNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'edtNewPwd'", EditText.class);
        target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'layoutPwd'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    public void unbind() {
        // Holds target in a local before the base unbind runs, so the fields below can still be
        // cleared afterward.
        T target = this.target;

        super.unbind();

        target.editData = null;
        target.layoutNickName = null;
        target.tvBoy = null;
        target.tvGirl = null;
        target.layoutGender = null;
        target.edtOldPwd = null;
        target.edtNewPwd = null;
        target.layoutPwd = null;
        target.tvHint = null;

        // Clears the listeners so the views no longer hold the anonymous classes that capture
        // target.
        viewTvBoy.setOnClickListener(null);
        viewTvBoy = null;
        viewTvGirl.setOnClickListener(null);
        viewTvGirl = null;
    }
}
