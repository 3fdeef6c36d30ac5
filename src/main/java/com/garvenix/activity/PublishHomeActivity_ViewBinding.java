/*
 * Binds the tab strip and pager of a PublishHomeActivity, failing with an error that names the
 * field if either id is missing or has another type. unbind() clears both fields after the base
 * class unbinds.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.tablayout.SlidingTabLayout;

public class PublishHomeActivity_ViewBinding<T extends PublishHomeActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public PublishHomeActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.tabSliding = Utils.findRequiredViewAsType(source, R.id.tab_sliding, "field 'tabSliding'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = (T) this.target;

        super.unbind();

        target.tabSliding = null;
        target.viewPager = null;
    }
}
