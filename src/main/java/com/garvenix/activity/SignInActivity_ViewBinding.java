/*
 * Binds SignInActivity's view fields and click handling to the inflated layout, and reverses both
 * in unbind. Views that are both a field and a click target are looked up once with
 * findRequiredView and then cast with castView, so the field and the listener share one view. The
 * Facebook and Google views get only a listener, while ivLeft, tvRight, edtAccount and edtPwd get
 * only a field. Every listener forwards to the activity's single onClick, which switches on the
 * view id.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class SignInActivity_ViewBinding<T extends SignInActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * These view references are kept so unbind can remove the listeners set in the constructor;
     * each one is nulled there afterwards.
     */
    private View signInView;
    private View forgetPwdView;
    private View weChatView;
    private View countryView;
    private View facebookView;
    private View googleView;

    @UiThread
    public SignInActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType finds and type-checks the view in one step, failing with the
        // quoted field description when the id is absent or the type differs.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);

        // The description names both the field and the method because this one lookup serves both
        // bindings.
        signInView = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClick'");
        // castView checks that the view found above is a Button before it is stored on the
        // activity.
        target.btnSignIn = Utils.castView(signInView, R.id.btn_sign_in, "field 'btnSignIn'", Button.class);
        // The debouncing listener drops rapid repeat taps, so a quick double tap within its window
        // does not send two sign-in requests.
        signInView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        forgetPwdView = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
        target.tvForgetPwd = Utils.castView(forgetPwdView, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
        forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        weChatView = Utils.findRequiredView(source, R.id.tv_we_chat, "field 'tvWeChat' and method 'onClick'");
        target.tvWeChat = Utils.castView(weChatView, R.id.tv_we_chat, "field 'tvWeChat'", TextView.class);
        weChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        countryView = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
        target.tvCountry = Utils.castView(countryView, R.id.tv_country, "field 'tvCountry'", TextView.class);
        countryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        facebookView = Utils.findRequiredView(source, R.id.tv_facebook, "method 'onClick'");
        facebookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        googleView = Utils.findRequiredView(source, R.id.tv_google, "method 'onClick'");
        googleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(), so the field and listener clears
        // below still reach the activity.
        T target = this.target;
        super.unbind();

        target.ivLeft = null;
        target.tvRight = null;
        target.edtAccount = null;
        target.edtPwd = null;
        target.btnSignIn = null;
        target.tvForgetPwd = null;
        target.tvWeChat = null;
        target.tvCountry = null;

        // The listener removals come last, and each view reference is dropped right after its
        // listener is cleared.
        signInView.setOnClickListener(null);
        signInView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        weChatView.setOnClickListener(null);
        weChatView = null;
        countryView.setOnClickListener(null);
        countryView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
    }
}
