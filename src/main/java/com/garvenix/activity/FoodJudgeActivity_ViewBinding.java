/*
 * Binds FoodJudgeActivity's rating bar, text box, photo grid and scroll view to its fields by ID.
 * Taps on the submit button go through a debounced listener to the activity's no-argument onClick.
 * A missing ID or a view of the wrong type throws while binding. unbind nulls the four fields and
 * clears the button's listener.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class FoodJudgeActivity_ViewBinding<T extends FoodJudgeActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * The button is held only here, so unbind can remove its listener.
     */
    private View btnJudgeView;

    @UiThread
    public FoodJudgeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.edtJudge = Utils.findRequiredViewAsType(source, R.id.edt_judge, "field 'edtJudge'", EditText.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

        btnJudgeView = Utils.findRequiredView(source, R.id.btn_judge, "method 'onClick'");
        btnJudgeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.ratingBar = null;
        target.edtJudge = null;
        target.rvPhoto = null;
        target.scrollView = null;

        btnJudgeView.setOnClickListener(null);
        btnJudgeView = null;
    }
}
