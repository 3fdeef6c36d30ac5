/*
 * Collects a phone number and SMS code to reset a payment password, then hands a step result to
 * the hosting activity. onAttach requires the host to implement ValueChange<PayPwdStep>. The
 * country button opens CountryActivity, and its result sets countryCode, which the verify-code
 * request needs. A successful code request starts a 60-second countdown on the code button, and a
 * successful reset sends PayPwdStep 3 with the returned token to the host. Both requests show a
 * progress dialog that onCallback dismisses.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.CountryActivity;
import com.garvenix.bean.PayPwdStep;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.ValueChange;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPayPwdFragment extends BaseFragment {

    public static ForgetPayPwdFragment newInstance() {
        Bundle args = new Bundle();
        ForgetPayPwdFragment fragment = new ForgetPayPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement ValueChange, and checking at attach time makes the fragment
            // fail at once instead of on the first successful reset.
            valueChange = (ValueChange<PayPwdStep>) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implements ValueChange<PayPwdStep>");
        }
    }

    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.btn_verify_code)
    Button btnVerifyCode;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.edt_last_name)
    EditText edtLastName;
    @BindView(R.id.edt_first_name)
    EditText edtFirstName;
    @BindView(R.id.edt_card_routing)
    EditText edtCardRouting;
    @BindView(R.id.edt_card_number)
    EditText edtCardNumber;
    @BindView(R.id.btn_country_code)
    Button btnCountryCode;
    private VerifyCodeTimer timeCount;
    private String countryCode;
    private ValueChange<PayPwdStep> valueChange;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forget_pay_pwd;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 60000 ms in total with a 1000 ms tick gives a one-minute countdown shown on
        // btnVerifyCode.
        timeCount = new VerifyCodeTimer(getActivity(), btnVerifyCode, 60000, 1000);
        // The third element of the returned array is the default dialing code. If the array is
        // null, countryCode stays unset until a country is picked.
        String[] countryZipCode = application.getCountryZipCode(getActivity());
        if (countryZipCode != null) {
            countryCode = countryZipCode[2];
            btnCountryCode.setText(String.format("%s%s", "+", countryCode));
        }
    }

    private void forgetPwd() {
        // The checks run in order and stop at the first empty field, showing one toast each time.
        if (TextUtils.isEmpty(edtTel.getText())) {
            ToastUtil.showToast(getContext(), "请输入电话号码");
        } else if (TextUtils.isEmpty(edtVerifyCode.getText())) {
            ToastUtil.showToast(getContext(), "请输入短信验证码");
        } else {
            showDialog(getString(R.string.post_data));
            NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).forgetPwd(
                    AppGlobals.userId, edtTel.getText().toString(), edtVerifyCode.getText().toString()), lifeCycleSubject, LifeCycleEvent.DESTROY,
                    new HttpObserver(getContext()) {
                @Override
                public void onSuccess(String msg, Object data) {
                    handleForgetPwd(msg, (String) data);
                }

                @Override
                public void onCallback() {
                    dismissDialog();
                }

                public void handleForgetPwd(String msg, String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (valueChange != null) {
                            // optString yields an empty string when token is missing, so the host
                            // still receives step 3. A body that is not a JSON object only prints
                            // the stack trace and leaves the step unchanged.
                            valueChange.onChange(new PayPwdStep(3, jsonObject.optString("token")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ToastUtil.showToast(getContext(), message);
                }
            });
        }
    }

    @OnClick({R.id.btn_next, R.id.btn_verify_code, R.id.btn_country_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                forgetPwd();
                break;
            case R.id.btn_verify_code:
                getVerifyCode();
                break;
            case R.id.btn_country_code:
                Intent intentCountry = new Intent(getActivity(), CountryActivity.class);
                // 86 is the request code that onActivityResult matches to read the chosen country.
                startActivityForResult(intentCountry, 86);
                break;
        }
    }

    private void getVerifyCode() {
        // countryCode is required because it is sent to verifyCode together with the phone number.
        if (TextUtils.isEmpty(countryCode)) {
            ToastUtil.showToast(getActivity(), "请选择国家");
        } else if (TextUtils.isEmpty(edtTel.getText())) {
            ToastUtil.showToast(getActivity(), "请输入手机号码");
        } else {
            showDialog(getString(R.string.post_data));
            NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).verifyCode(countryCode,
                    edtTel.getText().toString()), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(getActivity()) {
                @Override
                public void onSuccess(String msg, Object data) {
                    handleVerifyCode(msg, (List<String>) data);
                }

                @Override
                public void onCallback() {
                    dismissDialog();
                }

                public void handleVerifyCode(String msg, List<String> data) {
                    // The countdown starts only on success, so a failed request leaves the button
                    // enabled for another try.
                    timeCount.start();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ToastUtil.showToast(getContext(), message);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 86 updates countryCode and the button label; for
        // example, a code of 1 shows as +1.
        if (requestCode == 86 && resultCode == Activity.RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            btnCountryCode.setText(String.format("%s%s", "+", countryCode));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            // Cancelling stops pending ticks from writing to the button after the fragment is
            // destroyed.
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Static, so it keeps no reference to the fragment. It holds only the button and a context for
     * string lookups.
     */
    static class VerifyCodeTimer extends CountDownTimer {

        private Button button;
        private Context context;

        public VerifyCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button and shows the retry text with the whole seconds left; a
            // millisUntilFinished of 59400 shows 59 because of integer division.
            button.setEnabled(false);
            button.setText(String.format("%s%d%s", context.getString(R.string.retry), millisUntilFinished / 1000, "s"));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so a new code can be requested.
            button.setEnabled(true);
            button.setText(String.format("%s", context.getString(R.string.get_verify_code)));
        }
    }
}
