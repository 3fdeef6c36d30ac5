/*
 * Account-and-password sign-in screen that also starts third-party logins and lets the user pick a
 * country code. The sign-in button is enabled only when both fields pass a length check, and a tap
 * sends the trimmed account, the password and the current countryCode to the server. On success
 * the user JSON is stored and parsed, a separate IM login starts, a login broadcast goes out and
 * the application closes the activities it tracks. countryCode comes from the application's
 * zip-code lookup in onCreate and can be replaced by the country picker's result.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.garvenix.R;
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.sharesdk.ThirdPartyLoginHelper;
import com.garvenix.util.AndroidBug5497Workaround;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.Logger;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.ywim.IMManager;

/**
 * 登录
 */
public class SignInActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_we_chat)
    TextView tvWeChat;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    /**
     * Stays null until the zip-code lookup or the country picker sets it, and is sent as-is with
     * the sign-in request.
     */
    private String countryCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_signin;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application's list, which finishAllActivity works on after a
        // successful sign-in.
        application.pushOneActivity(this);
        new AndroidBug5497Workaround(this);
        // The tvWeChat login button is shown only when an app with this package name is installed.
        if (application.isApkInstalled("com.tencent.mm")) {
            tvWeChat.setVisibility(View.VISIBLE);
        } else {
            tvWeChat.setVisibility(View.GONE);
        }
        setNavigationLeft(R.mipmap.login_fork, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                finish();
            }
        });
        setNavigationRight(R.string.sign_up_number, R.color.L, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
            }
        });
        setNavigationDivColor(R.color.W);
        setNavigationBarColor(R.color.W);
        DensityUtil.StatusBarLightMode(this);

        edtAccount.addTextChangedListener(this);
        edtPwd.addTextChangedListener(this);
        // Index 0 holds the name shown outside Chinese locales, index 1 the name for a language
        // ending in "zh", and index 2 the code; with code "44", the label is the chosen name
        // followed by "+44".
        String[] zipCode = application.getCountryZipCode(this);
        if (zipCode != null) {
            boolean isChinese = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
            countryCode = zipCode[2];
            tvCountry.setText(String.format("%s%s", zipCode[isChinese ? 1 : 0], "+" + countryCode));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both edit texts share this watcher, so editing either one rechecks both: the trimmed account
     * must be at least 10 characters and the password at least 6. For example, 10 and 6 characters
     * enable the button, while a 9-character account disables it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String account = edtAccount.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        if (account.length() > 9 && pwd.length() > 5) {
            btnSignIn.setEnabled(true);
        } else {
            btnSignIn.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);

    }

    /**
     * Hands the platform name and the lifecycle subject to ThirdPartyLoginHelper, which runs the
     * third-party login.
     */
    private void login(String platformName) {
        ThirdPartyLoginHelper loginHelper = new ThirdPartyLoginHelper();
        loginHelper.setPlatformName(platformName);
        loginHelper.login(this, lifeCycleSubject);
    }

    private void signIn() {
        // The progress dialog opened here is dismissed in onCallback.
        showDialog(getString(R.string.login));
        StatisticsHelper.recordEvent(this, "event_signin", "用户登录");
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class)
                        .signIn(edtAccount.getText().toString().trim()
                                , edtPwd.getText().toString().trim(), countryCode)
                , lifeCycleSubject
                , LifeCycleEvent.DESTROY
                , new HttpObserver(this) {
                    @Override
                    public void onSuccess(String tag, Object object) {
                        handleSignInResult(tag, (String) object);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    // Stores the raw JSON under "user_info" before anything else, then sets the
                    // global user id. The IM login is asynchronous, so "action_login" is broadcast
                    // without waiting for it, and "action_login_ywim" is sent only if the IM login
                    // succeeds.
                    private void handleSignInResult(String tag, String result) {
                        UserBean userBean = JsonUtil.fromJson(result, UserBean.class);
                        application.getConfigUtil().putValue("user_info", result);
                        AppGlobals.userId = userBean.getId();
                        IMManager.getInstance().login(userBean.getIm_user_id(), userBean.getIm_user_pwd(),
                                new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... result) {
                                        //登录成功后，发送个消息
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_login_ywim"));
                                    }

                                    @Override
                                    public void onError(int code, String errorInfo) {
                                        Logger.logMessage("errorInfo : " + errorInfo);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        Logger.logMessage("login...");
                                    }
                                });
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_login"));
                        // Runs right after the broadcasts, so listeners are notified before the
                        // tracked activities close.
                        application.finishAllActivity();
                    }

                    @Override
                    public void onFail(int errorId, String failMsg) {
                        // The server's failure message is shown as is, and the fields keep their
                        // input.
                        ToastUtil.showToast(getContext(), failMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 86 matches the request code used when opening CountryActivity; its result overrides both
        // countryCode and the label.
        if (requestCode == 86 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            tvCountry.setText(String.format("%s%s", data.getStringExtra("countryName"), "+" + countryCode));
        }
    }

    @OnClick({R.id.btn_sign_in, R.id.tv_forget_pwd, R.id.tv_facebook
            , R.id.tv_google, R.id.tv_we_chat, R.id.tv_country})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                startActivityForResult(new Intent(this, CountryActivity.class), 86);
                break;
            case R.id.btn_sign_in:
                signIn();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            // For each third-party login, the statistics event is recorded after the login is
            // started, not after it finishes.
            case R.id.tv_facebook:
                login(Facebook.NAME);
                StatisticsHelper.recordEvent(this, "event_signin_facebook", "facebook登录");
                break;
            case R.id.tv_we_chat:
                login(Wechat.NAME);
                StatisticsHelper.recordEvent(this, "event_signin_wechat", "微信登录");
                break;
            case R.id.tv_google:
                login(GooglePlus.NAME);
                StatisticsHelper.recordEvent(this, "event_signin_google", "google登录");
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
