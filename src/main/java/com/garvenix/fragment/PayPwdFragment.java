/*
 * Collects a new four-character payment password twice and submits it, either as a first-time set
 * or as a change authorized by a token. The host activity must implement ValueChange<PayPwdStep>,
 * and both success paths report step 4 through it. The token argument picks the path in onClick,
 * and both paths compare the two entries, hash each with md5 after appending the same fixed
 * suffix, and show a progress dialog that onCallback dismisses. Requests are tied to the DESTROY
 * lifecycle event of this fragment.
 */
package com.garvenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.activity.ResultActivity;
import com.garvenix.bean.PayPwdStep;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.ValueChange;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the text watcher for both password fields and as the click listener for the complete
 * button; all three are attached in onActivityCreated.
 */
public class PayPwdFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    @BindView(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @BindView(R.id.edt_confirm_pwd)
    EditText edtConfirmPwd;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * The attached activity, cast in onAttach; it is told PayPwdStep(4, null) after a successful
     * set or change.
     */
    private ValueChange<PayPwdStep> valueChange;

    /**
     * isFirst is read only on the set path. A null or empty token sends clicks to setPwd; any
     * other token selects modifyPwd, which sends the token with the request.
     */
    public static PayPwdFragment newInstance(boolean isFirst, String token) {

        Bundle args = new Bundle();

        PayPwdFragment fragment = new PayPwdFragment();
        args.putString("token", token);
        args.putBoolean("isFirst", isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Casting here makes a host that lacks the interface fail at attach time, with the
            // context named in the message, instead of at the first onChange.
            valueChange = (ValueChange<PayPwdStep>) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implements ValueChange<PayPwdStep>");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_pwd;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watchers are added only after the views are bound, since afterTextChanged reads both
        // fields.
        edtNewPwd.addTextChangedListener(this);
        edtConfirmPwd.addTextChangedListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Either field's change re-evaluates both lengths: 4 and 4 enables the button, while 4 and
        // 3 disables it. Whether the contents match is checked only on click.
        btnComplete.setEnabled(edtNewPwd.getText().length() == 4
                && edtConfirmPwd.getText().length() == 4);
    }

    private void setPwd() {

        // A mismatch shows a toast and returns before any dialog or request, so there is nothing
        // to dismiss.
        if (!edtNewPwd.getText().toString().equals(edtConfirmPwd.getText().toString())) {

            ToastUtil.showToast(getContext(), "两个密码不一致");
            return;
        }

        showDialog(getString(R.string.post_data));

        // Sized for the three entries put below.
        HashMap<String, Object> map = new HashMap<>(3);

        map.put("user_id", AppGlobals.userId);
        // Each entry is hashed on its own with the same suffix, so the two digests sent are equal
        // exactly when the typed values were equal.
        map.put("password", CommonUtils.md5(edtNewPwd.getText().toString() + "PAY_PWD_SALT_PLACEHOLDER"));
        map.put("repassword", CommonUtils.md5(edtConfirmPwd.getText().toString() + "PAY_PWD_SALT_PLACEHOLDER"));

        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
                .password(map), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(getContext()) {
            @Override
            public void onSuccess(String message, List<String> stringList) {

                handleSetResult(message, stringList);
            }

            @Override
            public void onCallback() {

                dismissDialog();
            }

            public void handleSetResult(String message, List<String> stringList) {

                Bundle bundle = getArguments();
                // A missing key reads as false, so no result screen is opened.
                boolean isFirst = bundle.getBoolean("isFirst", false);
                // Only a first-time set opens ResultActivity with type 4; the step change below is
                // reported in both cases.
                if (isFirst) {
                    // the observer's own context
                    ResultActivity.openWithType(getContext(), 4);
                }

                if (valueChange != null) {
                    valueChange.onChange(new PayPwdStep(4, null));
                }
            }

            @Override
            public void onFail(int status, String error) {

                ToastUtil.showToast(getContext(), error);
            }
        });
    }

    private void modifyPwd() {

        if (!edtNewPwd.getText().toString().equals(edtConfirmPwd.getText().toString())) {

            ToastUtil.showToast(getContext(), "两个密码不一致");
            return;
        }

        showDialog(getString(R.string.post_data));

        // Unlike setPwd, this passes the user id, the token from the arguments and the two digests
        // as separate call parameters rather than a map.
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
                .modifyPwd(AppGlobals.userId, getArguments().getString("token")
                        , CommonUtils.md5(edtNewPwd.getText().toString() + "PAY_PWD_SALT_PLACEHOLDER")
                        , CommonUtils.md5(edtConfirmPwd.getText().toString() + "PAY_PWD_SALT_PLACEHOLDER")),

                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(getContext()) {
                    @Override
                    public void onSuccess(String message, List<String> stringList) {

                        handleModifyResult(message, stringList);
                    }

                    @Override
                    public void onCallback() {

                        dismissDialog();
                    }

                    public void handleModifyResult(String message, List<String> stringList) {

                        if (valueChange != null) {
                            valueChange.onChange(new PayPwdStep(4, null));
                        }
                    }

                    @Override
                    public void onFail(int status, String error) {

                        ToastUtil.showToast(getContext(), error);
                    }
                });

    }

    @Override
    public void onClick(View view) {

        // TextUtils.isEmpty is true for both null and "", so a fragment created with a null token
        // also takes the set path.
        if (TextUtils.isEmpty(getArguments().getString("token"))) {

            setPwd();
        } else {
            modifyPwd();
        }
    }
}
