/*
 * Binds the profile screen's views to a ProfileActivity and routes their clicks to it. The
 * constructor looks up each required view in the source hierarchy and assigns the typed ones to
 * the activity's fields. For each of the nine clickable views it keeps a private reference and
 * installs a debouncing listener. Every one of those listeners forwards to the single
 * onViewClicked(View) handler, which tells sources apart by the view it receives. unbind()
 * reverses this by clearing the fields, detaching each listener and dropping the stored
 * references, so it must follow a completed constructor.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

/**
 * Desc:个人简介ViewBinding
 */

public class ProfileActivity_ViewBinding<T extends ProfileActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * These references are kept only so unbind() can detach the listeners set in the constructor.
     * The first four are also stored in the activity's text fields; the last five are click
     * targets with no field.
     */
    private View nicknameView;
    private View birthdayView;
    private View genderView;
    private View sloginView;
    private View headView;
    private View modifyPwdView;
    private View fbLayoutView;
    private View weiXinLayoutView;
    private View googleLayoutView;

    @UiThread
    public ProfileActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and the quoted text names the field in that error.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        // A view that is both a field and a click source is found once and then cast separately,
        // so the lookup and the cast each report their own failure.
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
        target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        nicknameView = view;
        // DebouncingOnClickListener drops rapid repeat taps. Every listener here passes the tapped
        // view to the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
        target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onViewClicked'");
        target.tvGender = Utils.castView(view, R.id.tv_gender, "field 'tvGender'", TextView.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_slogin, "field 'tvSlogin' and method 'onViewClicked'");
        target.tvSlogin = Utils.castView(view, R.id.tv_slogin, "field 'tvSlogin'", TextView.class);
        sloginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The three check boxes are bound as fields only. Taps on the fb, WeiXin and Google
        // layouts bound below are what reach the activity.
        target.cbFb = Utils.findRequiredViewAsType(source, R.id.cb_fb, "field 'cbFb'", CheckBox.class);
        target.cbWeiXin = Utils.findRequiredViewAsType(source, R.id.cb_wei_xin, "field 'cbWeiXin'", CheckBox.class);
        target.cbGoogle = Utils.findRequiredViewAsType(source, R.id.cb_google, "field 'cbGoogle'", CheckBox.class);
        // The head text view is a click target only. The image bound above as ivHead gets no
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_head, "method 'onViewClicked'");
        headView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modify_pwd, "method 'onViewClicked'");
        modifyPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_fb, "method 'onViewClicked'");
        fbLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wei_xin, "method 'onViewClicked'");
        weiXinLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_google, "method 'onViewClicked'");
        googleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read before the base class unbinds, so the fields below are cleared on the
        // same activity whatever the base does with its own reference.
        T target = (T) this.target;

        super.unbind();

        // After these fields are nulled, any use of them in the activity fails with a
        // NullPointerException.
        target.ivHead = null;
        target.tvNickname = null;
        target.tvBirthday = null;
        target.tvGender = null;
        target.tvSlogin = null;
        target.cbFb = null;
        target.cbWeiXin = null;
        target.cbGoogle = null;

        // Removing each listener drops the views' link back to the activity, which the anonymous
        // listeners capture. Each stored view must still be non-null here, so unbind runs once,
        // after a completed constructor.
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        sloginView.setOnClickListener(null);
        sloginView = null;
        headView.setOnClickListener(null);
        headView = null;
        modifyPwdView.setOnClickListener(null);
        modifyPwdView = null;
        fbLayoutView.setOnClickListener(null);
        fbLayoutView = null;
        weiXinLayoutView.setOnClickListener(null);
        weiXinLayoutView = null;
        googleLayoutView.setOnClickListener(null);
        googleLayoutView = null;
    }
}
