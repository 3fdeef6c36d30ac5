/*
 * Shows a centered payment-password dialog with a pay type, an optional amount, and a password
 * field that gets focus and the keyboard when shown. Instances come only from Builder.build, which
 * stores the pay type, the amount and, if set, the dim amount as fragment arguments.
 * onCreateDialog builds the window and binds the views. onActivityCreated runs after it, fills the
 * texts and hands the password listener to the field, so setOnPassWordInputListener must be called
 * before then.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.KeyboardUtil;
import com.garvenix.widget.PassWordEditText;

/**
 * 支付密码框
 */
public final class PayDialog extends DialogFragment {

    private static final String ARG_PAY_TYPE = "pay_type";
    private static final String ARG_MONEY = "money";
    private static final String ARG_DIM_AMOUNT = "dimAmount";
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.edt_pwd)
    PassWordEditText edtPwd;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;

    /**
     * Passed to edtPwd in onActivityCreated; a listener set after that doesn't reach the field.
     */
    private PassWordEditText.onPassWordInputListener onPassWordInputListener;

    private static PayDialog newInstance(String payType, float money) {
        Bundle bundle = new Bundle();
        PayDialog dialog = new PayDialog();
        bundle.putString(ARG_PAY_TYPE, payType);
        bundle.putFloat(ARG_MONEY, money);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnPassWordInputListener(PassWordEditText.onPassWordInputListener listener) {
        this.onPassWordInputListener = listener;
    }

    public PassWordEditText.onPassWordInputListener getOnPassWordInputListener() {
        return onPassWordInputListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvPayType.setText(getArguments().getString(ARG_PAY_TYPE));
        // With 0 or a negative amount the text view keeps what the layout gives it; 12.5 shows
        // "$12.50".
        if (getArguments().getFloat(ARG_MONEY) > 0) {
            tvPayMoney.setText(String.format("%s%1.2f", "$", getArguments().getFloat(ARG_MONEY)));
        }
        edtPwd.setOnPassWordInputListener(getOnPassWordInputListener());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_pay_dialog);
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Without this key the theme's dim amount stays in effect.
        if (getArguments().containsKey(ARG_DIM_AMOUNT)) attributes.dimAmount = getArguments().getFloat(ARG_DIM_AMOUNT);
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside don't close it; the close icon calls dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, giving the field focus and opening the keyboard for it.
                edtPwd.requestFocus();
                KeyboardUtil.showKeyboard(getActivity(), edtPwd);
            }
        });
        // Views are bound here, before onActivityCreated reads them.
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    @OnClick(R.id.iv_close)
    public void onClick() {
        dismiss();
    }

    /**
     * 支付密码框支持链式调用
     */
    public static class Builder {

        private String payType;
        /**
         * Defaults to 0, which leaves the amount text unset.
         */
        private float money;
        /**
         * Boxed so that null means not set; build then leaves ARG_DIM_AMOUNT out and the window
         * keeps its theme dim.
         */
        private Float dimAmount;

        public Builder() {
        }

        public String getPayType() {
            return payType;
        }

        public Builder setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public float getMoney() {
            return money;
        }

        public Builder setMoney(float money) {
            this.money = money;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public PayDialog build() {
            PayDialog dialog = PayDialog.newInstance(getPayType(), getMoney());
            if (dimAmount != null) dialog.getArguments().putFloat(ARG_DIM_AMOUNT, dimAmount);
            return dialog;
        }

    }

}
