/*
 * Runs the sign-up screen. The three input fields share one watcher, afterTextChanged, which turns
 * the verify-code and sign-up buttons on or off from the field lengths and from whether
 * VerifyCodeTimer is counting down. countryCode comes from application.getCountryZipCode at start,
 * or from CountryActivity's result, and the verify-code and sign-up requests both need it. On a
 * successful sign-up the returned user JSON is parsed and stored, the global user id and push
 * token are set, and EditInfoActivity opens.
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
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;

// register
public class SignUpActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_verify_code)
    Button btnVerifyCode;
    @BindView(R.id.btn_sign_up)
    Button btnSignUp;
    @BindView(R.id.tv_country)
    TextView tvCountry;

    /**
     * Built in onCreate with a 60 000 ms span and 1 000 ms ticks, and cancelled in onDestroy.
     * afterTextChanged reads its running flag.
     */
    private VerifyCodeTimer timeCount;
    /**
     * Country dialling code without the "+". It stays null until a lookup or a picker result sets
     * it, and while it is empty the verify-code click only shows a toast.
     */
    private String countryCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_signup;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.pushOneActivity(this);
        setNavigationLeft(R.mipmap.login_fork, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View data) {
                finish();
            }
        });
        setNavigationDivColor(R.color.W);
        setNavigationBarColor(R.color.W);
        DensityUtil.StatusBarLightMode(this);
        // The timer must exist before the listeners below are added, because afterTextChanged
        // calls timeCount.isRunning() on every edit.
        timeCount = new VerifyCodeTimer(this, btnVerifyCode, 60 * 1000, 1000);
        edtAccount.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        edtPwd.addTextChangedListener(this);

        String[] result = application.getCountryZipCode(this);
        if (result != null) {
            // The second array entry is chosen when the locale language ends with "zh", otherwise
            // the first. Entry 2 is always the code, so the label reads name then "+" then code.
            boolean zh = getResources().getConfiguration().locale.getLanguage()
                    .endsWith("zh");
            countryCode = result[2];
            tvCountry.setText(String.format("%s%s", zh ? result[1] : result[0], "+" + countryCode));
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
        // One watcher serves all three fields, so all three are re-read whatever field changed.
        String account = edtAccount.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        // The trimmed account needs 10 or more characters: with 9 both buttons turn off. The
        // verify button stays off while the countdown runs, so typing can't re-enable it
        // mid-count.
        if (account.length() > 9) {
            btnVerifyCode.setEnabled(!timeCount.isRunning());
            // Password and code each need at least 6 trimmed characters, e.g. a 5-digit code keeps
            // sign-up disabled.
            if (pwd.length() > 5 && code.length() > 5) {
                btnSignUp.setEnabled(true);
            } else {
                btnSignUp.setEnabled(false);
            }
        } else {
            btnVerifyCode.setEnabled(false);
            btnSignUp.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_country, R.id.btn_verify_code, R.id.btn_sign_up})
    public void onClick(View view) {
        // Only the account is trimmed for the requests. Password and code are sent exactly as
        // typed.
        String account = edtAccount.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_country:
                // Request code 86 is the one onActivityResult matches to read the chosen country.
                startActivityForResult(new Intent(this, CountryActivity.class), 86);
                break;
            case R.id.btn_verify_code:
                if (TextUtils.isEmpty(countryCode)) {
                    ToastUtil.showToastRes(this, R.string.country_code_empty);
                } else {
                    CommonUtils.checkVerifyCode(this, account, countryCode, lifeCycleSubject, new ResultCallback<String>() {
                        @Override
                        public void onResult(boolean isError, String data) {
                            // The countdown starts only when the callback reports no error, so a
                            // failed send leaves the button usable.
                            if (!isError) {
                                timeCount.start();
                            }
                        }
                    });
                }
                break;
            case R.id.btn_sign_up:
                // The dialog stays open until onCallback dismisses it.
                showDialog(getString(R.string.register));
                StatisticsHelper.recordEvent(this, "event_signup",
                        "用户注册");
                // The request is bound to lifeCycleSubject with LifeCycleEvent.DESTROY, the same
                // subject the verify-code call receives.
                NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).signUp(account, edtPwd.getText().toString(), countryCode, edtCode.getText().toString()),
                        lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                            @Override
                            public void onSuccess(String result, Object data) {
                                // data is cast to the raw user JSON string. It is parsed to set
                                // AppGlobals.userId and also saved unchanged under "user_info".
                                String userInfo = (String) data;
                                UserBean userBean = JsonUtil.fromJson(userInfo, UserBean.class);
                                AppGlobals.userId = userBean.getId();
                                application.getConfigUtil().putValue("user_info", userInfo);
                                // The token saved under "fcm_token" is submitted only after the
                                // user id is set above.
                                CommonUtils.submitToken(context, (String) application.getConfigUtil().getValue("fcm_token"), lifeCycleSubject);
                                // The sign-up screen is not finished here, so it stays on the back
                                // stack under EditInfoActivity.
                                startActivity(new Intent(SignUpActivity.this, EditInfoActivity.class));
                            }

                            @Override
                            public void onCallback() {
                                SignUpActivity.this.dismissDialog();
                            }

                            @Override
                            public void onFail(int code, String message) {
                                ToastUtil.showToast(getContext(), message);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before teardown stops further ticks from writing to the button after the
        // activity is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 86 updates the country. The label here uses the picker's
        // "countryName" extra instead of the locale choice.
        if (requestCode == 86 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            tvCountry.setText(String.format("%s%s", data.getStringExtra("countryName"), "+" + countryCode));
        }
    }

    /**
     * Countdown for the verify-code button. It rewrites the button text every second and clears
     * its running flag when done.
     */
    static class VerifyCodeTimer extends CountDownTimer {
        private Button button;
        private Context context;
        private boolean running;

        public boolean isRunning() {
            return running;
        }

        public VerifyCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            button.setText(String.format("%s%d%s", context.getString(R.string.retry)
                    , millisUntilFinished / 1000, "s"));
            running = true;
        }

        @Override
        public void onFinish() {
            // The button is re-enabled here whatever the account length is. The next edit
            // re-applies the length check.
            button.setEnabled(true);
            button.setText(String.format("%s", context.getString(R.string.get_verify_code)));
            running = false;
        }
    }
}
