/*
 * Binds a phone number to an account described by the third-party profile extras passed through
 * startBind. The user picks a country code, requests a verification code, which starts a 60-second
 * countdown on that button, and enters the received code; text watchers enable the buttons from
 * input length and the countdown state. The bind result either sends the user on to set a password
 * or stores the returned user, logs into IM, broadcasts login and closes every activity registered
 * with the application. The country code is seeded from the application's lookup and replaced by
 * CountryActivity's result.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.garvenix.R;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.ResultObserver;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.Logger;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.ywim.IMManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_country) TextView tvCountry;
    @BindView(R.id.edt_account) EditText edtAccount;
    @BindView(R.id.btn_verify_code) Button btnVerifyCode;
    @BindView(R.id.edt_code) EditText edtCode;
    @BindView(R.id.btn_bind) Button btnBind;

    /**
     * Drives the countdown on btnVerifyCode; afterTextChanged reads its counting flag so typing
     * does not re-enable the button mid-countdown.
     */
    VerifyCodeTimer timeCount;
    /**
     * Stored without the plus sign, which is added only for display; it stays null if the
     * application lookup returns nothing and no country is chosen.
     */
    String countryCode;

    @Override protected int getLayoutResId() {
        return R.layout.activity_bind_phone;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that application.finishAllActivity, called after a completed login, closes
        // this screen along with the others.
        application.pushOneActivity(this);
        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown shown in whole seconds.
        timeCount = new VerifyCodeTimer(this, btnVerifyCode, 60000, 1000);
        setNavigationTitle(R.string.bind_phone);
        setNavigationLeft(new ResultCallback<View>() {
            @Override public void onResult(boolean success, View result) {
                finish();
            }
        });

        edtAccount.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);

        String[] strings = application.getCountryZipCode(this);
        if (strings != null) {
            // Index 1 holds the name used for Chinese locales, index 0 the name used otherwise,
            // and index 2 the code; with a code of 86 the label ends in +86.
            boolean isZh = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
            countryCode = strings[2];
            tvCountry.setText(String.format("%s%s", strings[isZh ? 1 : 0], "+" + countryCode));
        }
    }

    @Override protected void onDestroy() {
        // Cancelling before super stops further ticks from touching the button once the activity
        // is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    public static void startBind(Context context, String header, String nickname, String sex,
        String id) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("header", header);
        intent.putExtra("nick", nickname);
        intent.putExtra("sex", sex);
        intent.putExtra("third_id", id);
        context.startActivity(intent);
    }

    @OnClick({ R.id.btn_bind, R.id.btn_verify_code, R.id.tv_country })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country:
                // 0x56 is the request code that onActivityResult checks for.
                startActivityForResult(new Intent(this, CountryActivity.class), 0x56);
                break;
            case R.id.btn_verify_code:
                // Asking for a code without a country code is blocked with a toast.
                if (TextUtils.isEmpty(countryCode)) {
                    ToastUtil.showToastRes(context, R.string.country_code_empty);
                    return;
                }

                CommonUtils.checkVerifyCode(this, edtAccount.getText().toString(), countryCode,
                    lifeCycleSubject, new ResultCallback<String>() {
                        @Override public void onResult(boolean isError, String result) {
                            if (!isError) {
                                // The countdown starts only once the code request reports no
                                // error.
                                timeCount.start();
                            }
                        }
                    });

                break;
            case R.id.btn_bind:

                showDialog(getString(R.string.post_data));
                // Sends the phone, code and country code together with the four profile extras
                // from startBind; an extra that was never set is sent as null.
                NetUtils.subscribe2(ApiClient.getInstance().create(UserService.class).bindMobilePhone(
                    edtAccount.getText().toString(), edtCode.getText().toString(), countryCode,
                    getIntent().getStringExtra("third_id"),
                    getIntent().getStringExtra("header"), getIntent().getStringExtra("nick"),
                    getIntent().getStringExtra("sex")), lifeCycleSubject, LifeCycleEvent.DESTROY,
                    new ResultObserver(this, new ResultCallback<HttpResult<String>>() {
                        @Override public void onResult(boolean isError, HttpResult<String> result) {
                            // The progress dialog is closed before any branch, errors included.
                            dismissDialog();
                            if (isError) {
                                ToastUtil.showToast(context, result.getMessage());
                            } else {
                                // A message equal to "200" in the successful branch is the
                                // password-setup path: the typed phone and returned user_id go to
                                // EditPwdActivity, and this screen stays open.
                                if ("200".equals(result.getMessage())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.getData());
                                        startActivity(
                                            new Intent(context, EditPwdActivity.class).putExtra(
                                                "tel", edtAccount.getText().toString()).putExtra(
                                                "userId", jsonObject.optString("user_id")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other message treats data as the logged-in user's JSON:
                                    // it is saved under user_info, its id becomes the global user
                                    // id, and the IM login runs in the background, broadcasting
                                    // action_login_ywim only on success.
                                    UserBean userBean =
                                        JsonUtil.fromJson(result.getData(), UserBean.class);

                                    application.getConfigUtil()
                                        .putValue("user_info", result.getData());
                                    AppGlobals.userId = userBean.getId();

                                    IMManager.getInstance()
                                        .login(userBean.getIm_user_id(),
                                            userBean.getIm_user_pwd(), new IWxCallback() {
                                                @Override public void onSuccess(Object... result) {
                                                    Logger.logMessage("login success");
                                                    LocalBroadcastManager.getInstance(context)
                                                        .sendBroadcast(
                                                            new Intent("action_login_ywim"));
                                                }

                                                @Override
                                                public void onError(int code, String info) {
                                                    Logger.logMessage("errorInfo : " + info);
                                                }

                                                @Override public void onProgress(int progress) {
                                                    Logger.logMessage("login...");
                                                }
                                            });

                                    // A missing birth date adds a toast and opens EditInfoActivity
                                    // with isFirst false; the login broadcast and
                                    // finishAllActivity below still run.
                                    if (TextUtils.isEmpty(userBean.getDate_birth())) {
                                        ToastUtil.showToastRes(context, R.string.birthday_is_empty);

                                        context.startActivity(
                                            new Intent(context, EditInfoActivity.class).putExtra(
                                                "isFirst", false));
                                    }

                                    LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(new Intent("action_login"));
                                    // Closes every registered activity, this one included.
                                    application.finishAllActivity();
                                }
                            }
                        }
                    }));
                break;
            default:
                break;
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        String account = edtAccount.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        // An account longer than 9 characters after trimming enables the code button unless a
        // countdown is running, and bind also needs a code longer than 5. Example: a 10-character
        // account with a 5-character code enables only the code button.
        if (account.length() > 9) {
            btnVerifyCode.setEnabled(!timeCount.isCounting());
            if (code.length() > 5) {
                btnBind.setEnabled(true);
            } else {
                btnBind.setEnabled(false);
            }
        } else {
            btnVerifyCode.setEnabled(false);
            btnBind.setEnabled(false);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is used directly on RESULT_OK, so CountryActivity must return an intent carrying
        // countryCode and countryName.
        if (requestCode == 0x56 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            tvCountry.setText(
                String.format("%s%s", data.getStringExtra("countryName"), "+" + countryCode));
        }
    }

    /**
     * Tracks its own counting flag because CountDownTimer exposes no way to ask whether it is
     * running.
     */
    static class VerifyCodeTimer extends CountDownTimer {

        private Context context;
        private Button button;
        private boolean counting;

        public VerifyCodeTimer(Context context, Button button, long millisInFuture,
            long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.context = context;
        }

        public boolean isCounting() {
            return counting;
        }

        /**
         * Each tick disables the button and shows the retry text with the whole seconds left, e.g.
         * 42500 ms remaining shows 42 followed by s; counting turns true on the first tick.
         */
        @Override public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            button.setText(String.format("%s%d%s", context.getString(R.string.retry),
                millisUntilFinished / 1000, "s"));
            counting = true;
        }

        /**
         * Restores the button and its original label when time runs out; cancel() in onDestroy
         * does not call this.
         */
        @Override public void onFinish() {
            button.setEnabled(true);
            button.setText(String.format("%s", context.getString(R.string.get_verify_code)));
            counting = false;
        }
    }
}
