/*
 * Checks the current four-character payment password with the server and passes the returned token
 * to the host activity. Typing enables the Next button only at exactly four characters. Tapping
 * Next calls getPwdToken, which hashes the input, requests a token and reports it through the
 * ValueChange that the host must implement.
 */
package com.garvenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.bean.PayPwdStep;
import com.garvenix.net.BalanceService;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.util.ValueChange;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPwdFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.edt_original_pwd)
    EditText edtOriginalPwd;

    /**
     * 值变化
     */
    private ValueChange<PayPwdStep> valueChange;

    public static ModifyPayPwdFragment newInstance() {

        Bundle args = new Bundle();

        ModifyPayPwdFragment fragment = new ModifyPayPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast checks only the ValueChange interface at runtime, not the PayPwdStep type
            // argument, so a host with a different type argument fails only when onChange runs.
            valueChange = (ValueChange<PayPwdStep>) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's description, so a host that does not implement ValueChange
            // fails as soon as the fragment attaches.
            throw new ClassCastException(context.toString() + "must implements ValueChange<PayPwdStep>");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_pay_pwd;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment itself serves as the text watcher and as the click listener for Next.
        edtOriginalPwd.addTextChangedListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts characters, not digits: any four characters enable Next and any other length
        // disables it.
        btnNext.setEnabled(edtOriginalPwd.getText().length() == 4);
    }

    /**
     * 获取支付密码token
     */
    private void getPwdToken() {
        // The progress dialog is closed in onCallback.
        showDialog(getString(R.string.post_data));
        // The typed password with a fixed suffix appended is MD5-hashed by CommonUtils.md5, and
        // only that hash goes into the request.
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
                .pwdToken(AppGlobals.userId, CommonUtils.md5(edtOriginalPwd.getText().toString() + "PAY_PWD_SALT_PLACEHOLDER")),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(getContext()) {
            @Override
            public void onSuccess(String msg, Object object) {
                parseToken(msg, (String) object);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            public void parseToken(String msg, String data) {
                try {
                    // The response is parsed as JSON. A missing token key gives an empty string
                    // from optString, and malformed JSON is only logged, so the host is not
                    // notified.
                    JSONObject jsonObject = new JSONObject(data);
                    // Passes a PayPwdStep built from 3 and the token to the host.
                    if (valueChange != null)
                        valueChange.onChange(new PayPwdStep(3, jsonObject.optString("token")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btnNext has this listener, so every click here requests a token.
        getPwdToken();
    }
}
