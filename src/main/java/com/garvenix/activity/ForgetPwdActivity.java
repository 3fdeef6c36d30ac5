/*
 * Lets a user reset a password by entering an account, a verification code and a new password,
 * with a country picker supplying the dialing code. Text watchers on all three fields turn the two
 * buttons on and off as the input changes. A 60-second countdown timer locks the code button once
 * a code request succeeds. The country code field starts from the device's default country and is
 * replaced by the picker's result, and the code request refuses to run while it is empty. A
 * successful reset shows the server message and closes the screen.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import java.util.List;

/*
 * 用户忘记密码，重置密码
 */
public class ForgetPwdActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_verify_code)
    Button btnVerifyCode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;
    @BindView(R.id.tv_country)
    TextView tvCountry;

    /**
     * Shared by three methods: the click handler starts it, afterTextChanged reads isTicking, and
     * onDestroy cancels it.
     */
    private VerifyCodeTimer timeCount;
    /**
     * Holds the dialing code without the plus sign. It stays null when no default country is found
     * and none has been picked, which blocks code requests.
     */
    private String countryCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationLeft(R.mipmap.login_fork, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });
        setNavigationDivColor(R.color.W);
        setNavigationBarColor(R.color.W);
        DensityUtil.StatusBarLightMode(this);
        // Runs for 60 seconds in total, with a tick every second.
        timeCount = new VerifyCodeTimer(this, btnVerifyCode, 60 * 1000, 1000);
        edtAccount.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        edtPwd.addTextChangedListener(this);
        //电话默认国家
        String[] countryInfo = application.getCountryZipCode(this);
        // Index 0 is the name shown for non-Chinese locales, index 1 the Chinese name and index 2
        // the dialing code. A code of "1" with the name "Canada" gives the label "Canada+1".
        if (countryInfo != null) {
            // endsWith matches any language code ending in "zh", including "zh" itself.
            boolean zh = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
            countryCode = countryInfo[2];
            tvCountry.setText(String.format("%s%s", countryInfo[zh ? 1 : 0], "+" + countryCode));
        }
    }

    /**
     * Drives the code button's label and enabled state while the user waits before requesting
     * another code. The ticking flag lets the text watcher avoid re-enabling the button
     * mid-countdown.
     */
    static class VerifyCodeTimer extends CountDownTimer {
        private Button button;
        private Context context;
        private boolean ticking;

        public VerifyCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.context = context;
        }

        public boolean isTicking() {
            return ticking;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Integer division truncates, so 42,700 ms left shows the retry text followed by
            // "42s".
            button.setText(String.format("%s%d%s", context.getString(R.string.retry), millisUntilFinished / 1000, "s"));
            ticking = true;
        }

        @Override
        public void onFinish() {
            // Restores the button and its label when the countdown ends, and clears ticking so
            // that typing can enable the button again.
            button.setEnabled(true);
            button.setText(String.format("%s", context.getString(R.string.get_verify_code)));
            ticking = false;
        }
    }

    @OnClick({R.id.btn_sign_in, R.id.btn_verify_code, R.id.tv_country})
    public void onClick(View v) {
        // Read once before the switch because both the code request and the reset use it.
        final String account = edtAccount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_country:
                // Request code 86 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, CountryActivity.class), 86);
                break;
            case R.id.btn_verify_code: //验证码
                if (TextUtils.isEmpty(countryCode)) {
                    ToastUtil.showToastRes(context, R.string.country_code_empty);
                    return;
                }
                CommonUtils.checkVerifyCode(this, account, countryCode, lifeCycleSubject, new ResultCallback<String>() {
                    @Override
                    public void onResult(boolean isError, String result) {
                        if (!isError) {
                            // The countdown starts only when the callback reports no error, so a
                            // failed request leaves the button free for a retry.
                            timeCount.start();
                        }
                    }
                });
                break;
            case R.id.btn_sign_in:
                String newPwd = edtPwd.getText().toString().trim();
                String verifyCode = edtCode.getText().toString().trim();
                showDialog(getString(R.string.post_data));
                // Sends the account, new password and code in one request, tied to the DESTROY
                // lifecycle event through lifeCycleSubject.
                NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).forgetPwd(account, newPwd, verifyCode),
                        lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        // The list payload is cast but never used; only the message matters.
                        onForgetPwdSuccess(msg, (List<String>) data);
                    }

                    @Override
                    public void onCallback() {
                        // Hides the progress dialog opened just before the request.
                        dismissDialog();
                    }

                    public void onForgetPwdSuccess(String msg, List<String> data) {
                        ToastUtil.showToast(getContext(), msg);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showToast(getContext(), msg);
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tel = edtAccount.getText().toString().trim();
        String verifyCode = edtCode.getText().toString().trim();
        String post = edtPwd.getText().toString().trim();
        // Sign-in needs an account longer than 9 characters, and a password and code longer than 5
        // each. A 10-digit account, 6-digit code and 6-character password enable it. With 9 or
        // fewer account characters both buttons are disabled.
        if (tel.length() > 9) {
            // While the countdown runs, the code button stays disabled even when the account is
            // long enough.
            btnVerifyCode.setEnabled(!timeCount.isTicking());
            if (post.length() > 5 && verifyCode.length() > 5) {
                btnSignIn.setEnabled(true);
            } else {
                btnSignIn.setEnabled(false);
            }
        } else {
            btnVerifyCode.setEnabled(false);
            btnSignIn.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other result code, leaves the current country unchanged.
        if (requestCode == 86 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            tvCountry.setText(String.format("%s%s", data.getStringExtra("countryName"), "+" + countryCode));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no later tick writes to the button of a
        // destroyed screen.
        timeCount.cancel();
        super.onDestroy();
    }
}
