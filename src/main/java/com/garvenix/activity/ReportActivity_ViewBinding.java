/*
 * Binds the report screen's text box, submit button and reason list to a ReportActivity, and
 * routes debounced taps on the submit button to its no-argument onClick(). The button view is kept
 * privately so unbind() can remove its listener after clearing the three fields. unbind relies on
 * that view still being set.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> extends BaseActivity_ViewBinding<T> {
    private View submitButtonView;

    @UiThread
    public ReportActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.editReport = Utils.findRequiredViewAsType(source, R.id.edit_report, "field 'editReport'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitButtonView = view;
        // The tapped view is not passed on because the handler takes no argument. Debouncing drops
        // rapid repeat taps on the submit button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.rvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rvReport'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = (T) this.target;

        super.unbind();

        target.editReport = null;
        target.btnSubmit = null;
        target.rvReport = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
