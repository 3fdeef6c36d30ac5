/*
 * Verification form with a currency label and two amount inputs, started for a result with an "id"
 * extra. verifyBankCard checks in order that the currency text and then each amount is non-empty,
 * and toasts the first one missing.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

public class BankCardVerifyActivity extends BaseActivity {

    @BindView(R.id.tv_money_type)
    TextView tvMoneyType;
    @BindView(R.id.tv_amount_1)
    EditText tvAmount1;
    @BindView(R.id.tv_amount_2)
    EditText tvAmount2;

    /**
     * The caller picks the request code; BankCardVerifyStepActivity uses 4 and finishes itself
     * when this screen returns RESULT_OK.
     */
    public static void openWithId(Activity context, String id, int requestCode) {
        context.startActivityForResult(new Intent(context, BankCardVerifyActivity.class)
                .putExtra("id", id), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_card_verify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationBarColor(R.color.W);
        setNavigationTitle("验证");
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });
    }

    /**
     * Both amount checks show the same prompt text, so the toast alone does not say which amount
     * field is empty.
     */
    public void verifyBankCard(View view) {
        if (TextUtils.isEmpty(tvMoneyType.getText())) ToastUtil.showToast(this, "请选择币种");
        else if (TextUtils.isEmpty(tvAmount1.getText())) ToastUtil.showToast(this, "请填写收款金额");
        else if (TextUtils.isEmpty(tvAmount2.getText())) ToastUtil.showToast(this, "请填写收款金额");
    }
}
