/*
 * Shows one bank card's account number and offers, from a top-right menu, either to verify the
 * card or to unbind it, reporting the outcome to the caller as an activity result. A caller starts
 * it with openForResult, passing the card as the "data" parcelable extra, and onCreate reads it
 * back to build the menu. Choosing unbind returns the card at once with isUnbind true. Choosing
 * verify opens BankCardVerifyActivity with request code 4, and a successful result from there
 * marks the card verified with "1" and returns it with isUnbind false.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.bean.BankCardBean;
import com.garvenix.util.OnDialogClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.dialog.ActionSheetDialog;

public class CardInfoActivity extends BaseActivity {

    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;

    private BankCardBean bankCardBean;

    public static void openForResult(Activity activity, BankCardBean bankCardBean, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CardInfoActivity.class)
                .putExtra("data", bankCardBean), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle("账户信息");
        setNavigationBarColor(R.color.W);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });

        bankCardBean = getIntent().getParcelableExtra("data");
        // Without a card in the Intent the number stays blank and no right icon or menu is set, so
        // neither action can be reached.
        if (bankCardBean != null) {
            tvCardNumber.setText(String.format("%s", bankCardBean.getAccount()));

            // Verification is offered only when the flag is exactly "0"; any other value, null
            // included, gives the one-item menu, so index 0 means "verify" only in the two-item
            // case.
            final boolean canVerify = "0".equals(bankCardBean.getVerification());
            final String[] options = canVerify ? new String[]{"验证银行卡", "解除绑定"} : new String[]{"解除绑定"};
            setNavigationRightIcon(R.mipmap.money_icon_more, new ResultCallback<View>() {
                @Override
                public void onResult(boolean success, View result) {
                    new ActionSheetDialog.Builder()
                            .setTitle(getString(R.string.cancel))
                            .setData(options)
                            .setListener(new OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    // With canVerify true, which 0 verifies and which 1 unbinds;
                                    // with canVerify false, which 0 unbinds, so the index check
                                    // alone would be ambiguous.
                                    if (canVerify && which == 0) {
                                        // Request code 4 must match the check in onActivityResult.
                                        BankCardVerifyActivity.openWithId(CardInfoActivity.this, bankCardBean.getId(), 4);
                                    } else {
                                        // No unbinding happens here; the card is only handed back
                                        // with isUnbind true.
                                        setResult(RESULT_OK, new Intent()
                                                .putExtra("data", bankCardBean)
                                                .putExtra("isUnbind", true));
                                        finish();
                                    }
                                }
                            }).create().show(getSupportFragmentManager(), null);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled verification leaves this screen open and
        // unchanged.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            bankCardBean.setVerification("1");
            setResult(RESULT_OK, new Intent()
                    .putExtra("data", bankCardBean)
                    .putExtra("isUnbind", false));
            finish();
        }
    }
}
