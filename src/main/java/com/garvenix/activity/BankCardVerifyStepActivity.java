/*
 * Step screen that passes its "id" extra on to BankCardVerifyActivity with request code 4. It
 * finishes itself when that screen returns RESULT_OK, so both screens close together. The back
 * button only finishes this screen.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;

public class BankCardVerifyStepActivity extends BaseActivity {

    /**
     * Accepts any Context and uses plain startActivity, so no result is sent back to whoever
     * opened this screen.
     */
    public static void open(Context context, String id) {
        context.startActivity(new Intent(context, BankCardVerifyStepActivity.class)
                .putExtra("id", id));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_card_verify_step;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);
        setNavigationTitle("验证步骤");
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });
    }

    public void verifyBankCard(View view) {
        // Request code 4 must match the value checked in onActivityResult.
        BankCardVerifyActivity.openWithId(this, getIntent().getStringExtra("id"), 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, e.g. RESULT_CANCELED after pressing back, leaves this
        // screen open.
        if (requestCode == 4 && resultCode == RESULT_OK) finish();
    }
}
