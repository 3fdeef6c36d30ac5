/*
 * A menu screen whose two buttons pass the user's choice to the host activity as a PayPwdStep: 1
 * for changing the password and 2 for a forgotten one. The host must implement
 * ValueChange<PayPwdStep>; onAttach casts it and throws ClassCastException otherwise. The
 * generated binding class wires both buttons to onClick, which tells them apart by view id.
 */
package com.garvenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.bean.PayPwdStep;
import com.garvenix.util.ValueChange;

public class PaySettingFragment extends BaseFragment {

    private ValueChange<PayPwdStep> valueChange;

    /**
     * Takes no parameters and sets an empty Bundle.
     */
    public static PaySettingFragment newInstance() {

        Bundle args = new Bundle();

        PaySettingFragment fragment = new PaySettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time if the host cannot receive step changes.
            valueChange = (ValueChange<PayPwdStep>) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implements ValueChange<PayPwdStep>");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_setting;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @OnClick({R.id.btn_modify_pwd, R.id.btn_forget_pwd})
    public void onClick(View view) {

        // The clicked view's id selects the step number. Any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_modify_pwd:

                if (valueChange != null) {
                    valueChange.onChange(new PayPwdStep(1, null));
                }
                break;
            case R.id.btn_forget_pwd:
                valueChange.onChange(new PayPwdStep(2, null));
                break;

            default:
                break;
        }
    }
}
