/*
 * Wires EditInfoActivity's fields to views found in the given layout root and routes taps on the
 * four row layouts to its onClick. Each tap goes through a debouncing listener, so quick repeat
 * taps are collapsed. A required view that is missing fails at bind time with the quoted field
 * description. unbind undoes this: it clears the target's view fields and detaches every listener
 * it set.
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

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * The clickable row views are kept here so unbind can detach their listeners. The gender and
     * birthday rows have no field in the activity.
     */
    private View llHeadView;
    private View llNicknameView;
    private View llGenderView;
    private View llBirthdayView;

    @UiThread
    public EditInfoActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The four row listeners all call the same onClick, which tells the rows apart by view id.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onClick'");
        target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        llHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onClick'");
        target.llNickname = Utils.castView(view, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
        llNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        // The gender and birthday rows are only looked up to attach a listener.
        view = Utils.findRequiredView(source, R.id.ll_gender, "method 'onClick'");
        llGenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onClick'");
        llBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Taken into a local before super.unbind(), so the fields below are cleared through this
        // reference.
        T target = this.target;
        super.unbind();

        target.ivHead = null;
        target.llHead = null;
        target.tvNickname = null;
        target.llNickname = null;
        target.tvGender = null;
        target.tvBirthday = null;

        // Removing each listener drops that listener's reference to the target activity along with
        // the view reference.
        llHeadView.setOnClickListener(null);
        llHeadView = null;
        llNicknameView.setOnClickListener(null);
        llNicknameView = null;
        llGenderView.setOnClickListener(null);
        llGenderView = null;
        llBirthdayView.setOnClickListener(null);
        llBirthdayView = null;
    }
}
