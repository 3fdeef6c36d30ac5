/*
 * Wires EditProfileActivity's five view fields to views found in the given layout root. Taps on
 * the boy and girl labels go through debouncing listeners to its onClick. A required view that is
 * missing fails at bind time with the quoted description. unbind clears the target's fields and
 * removes both listeners.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ClearEditText;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * The two clickable labels are kept here so unbind can detach their listeners.
     */
    private View tvBoyView;
    private View tvGirlView;

    @UiThread
    public EditProfileActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", ClearEditText.class);
        target.layoutUserName = Utils.findRequiredViewAsType(source, R.id.layout_user_name, "field 'layoutUserName'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_boy, "field 'tvBoy' and method 'onClick'");
        target.tvBoy = Utils.castView(view, R.id.tv_boy, "field 'tvBoy'", TextView.class);
        tvBoyView = view;
        // Both labels call the same onClick, which picks the gender by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl, "field 'tvGirl' and method 'onClick'");
        target.tvGirl = Utils.castView(view, R.id.tv_girl, "field 'tvGirl'", TextView.class);
        tvGirlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutGender = Utils.findRequiredViewAsType(source, R.id.layout_gender, "field 'layoutGender'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Taken into a local before super.unbind(), so the fields below are cleared through this
        // reference.
        T target = this.target;
        super.unbind();

        target.editName = null;
        target.layoutUserName = null;
        target.tvBoy = null;
        target.tvGirl = null;
        target.layoutGender = null;

        // Detaching the listeners drops their references to the target activity.
        tvBoyView.setOnClickListener(null);
        tvBoyView = null;
        tvGirlView.setOnClickListener(null);
        tvGirlView = null;
    }
}
