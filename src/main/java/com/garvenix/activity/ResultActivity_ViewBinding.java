/*
 * Binds ResultActivity's three view fields by resource id when it is constructed, and unbind
 * clears them again so the activity no longer holds those views.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class ResultActivity_ViewBinding<T extends ResultActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ResultActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the id is missing from the layout or the view is not of the given class; the
        // quoted text names the field in that error.
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_result_desc, "field 'tvResultDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        // Target is read into a local before super.unbind() so the fields can still be nulled
        // afterwards.
        T target = this.target;

        super.unbind();

        target.ivResult = null;
        target.tvResult = null;
        target.tvResultDesc = null;
    }
}
