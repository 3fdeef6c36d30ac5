/*
 * Binds ShareActivity's annotated fields to views in the inflated layout and routes taps on the
 * share-link text and the save button to its onClick. unbind undoes both by clearing the fields
 * and the listeners.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> extends BaseActivity_ViewBinding<T> {
    private View shareLinkView;
    private View saveButtonView;

    @UiThread
    public ShareActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has a different type.
        target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", TextView.class);

        shareLinkView = Utils.findRequiredView(source, R.id.tv_share_link, "method 'onClick'");
        // The debouncing listener filters out rapid repeat taps before they reach onClick, which
        // tells the two views apart by id.
        shareLinkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        saveButtonView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind(), so the clears below still have it.
        T target = this.target;
        super.unbind();

        target.tvStopTime = null;
        target.tvMoney = null;
        target.ivCode = null;
        target.layoutRoot = null;
        target.tvRules = null;

        // Removing the listeners drops their references to the activity.
        shareLinkView.setOnClickListener(null);
        shareLinkView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
