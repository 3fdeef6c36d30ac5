/*
 * Butter Knife binding for CardInfoActivity: the constructor finds the required card-number
 * TextView in the source view and assigns it to the activity, and unbind clears that field after
 * the base class unbinds.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garvenix.R;

public class CardInfoActivity_ViewBinding<T extends CardInfoActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public CardInfoActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    }

    @Override
    public void unbind() {

        // Read before super.unbind() so the field can still be cleared if the base class resets
        // this.target.
        T target = this.target;

        super.unbind();

        target.tvCardNumber = null;
    }
}
