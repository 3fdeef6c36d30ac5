/*
 * Fills GroupPublishActivity's five view fields from the inflated view tree after the base binding
 * runs. On unbind it clears them again.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class GroupPublishActivity_ViewBinding<T extends GroupPublishActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public GroupPublishActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup fails at once if the id is missing from the layout or the view has a
        // different type.
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // Keeps the target in a local before the base unbind, then nulls each view field so the
        // activity no longer holds its views.
        T target = this.target;
        super.unbind();

        target.edtContent = null;
        target.rvImage = null;
        target.tvLocation = null;
        target.btnPublish = null;
        target.scrollView = null;
    }
}
