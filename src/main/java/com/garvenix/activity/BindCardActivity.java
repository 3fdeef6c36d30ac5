/*
 * Collects a bank account's owner name, routing number, account number and type, and sends them to
 * the balance service's bind call. The Next button stays disabled until all four inputs hold text.
 * On click, a balance token is read from config, refreshed first if it is too old, and its access
 * token goes with the form while a progress dialog covers the request. After a successful bind, a
 * dialog either moves first-time callers on to payment settings or returns the new card to the
 * calling activity, and the screen then finishes.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.bean.BalanceToken;
import com.garvenix.bean.BankCardBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.OnDialogClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertFragment;
import com.garvenix.widget.popwindow.SingleLooperPopWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.tv_bank) TextView tvBank;
    @BindView(R.id.edt_card_owner) EditText edtCardOwner;
    @BindView(R.id.edt_card_routing) EditText edtCardRouting;
    @BindView(R.id.edt_card_number) EditText edtCardNumber;
    @BindView(R.id.btn_next) Button btnNext;

    /**
     * For callers that want the new card back in onActivityResult; isFirst is not passed, so it
     * reads as false and the result-returning path of showBindSuccessDialog applies.
     */
    public static void openWithId(Activity activity, String id, int requestCode) {
        activity.startActivityForResult(
            new Intent(activity, BindCardActivity.class).putExtra("id", id), requestCode);
    }

    /**
     * First-time flow: started without a result, and isFirst true makes the success dialog open
     * payment settings instead of returning data.
     */
    public static void openWithId(Activity activity, String id, boolean isFirst) {
        activity.startActivity(new Intent(activity, BindCardActivity.class).putExtra("id", id)
            .putExtra("isFirst", isFirst));
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_bind_card;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle("绑定银行卡", R.color.B);
        setNavigationLeft(new ResultCallback<View>() {
            @Override public void onResult(boolean success, View result) {
                finish();
            }
        });
        setNavigationBarColor(R.color.W);
        edtCardOwner.addTextChangedListener(this);
        edtCardNumber.addTextChangedListener(this);
        edtCardRouting.addTextChangedListener(this);
        // tvBank is watched too, so picking an account type from the pop-up re-checks whether Next
        // can be enabled.
        tvBank.addTextChangedListener(this);

        // Any caller that did not pass isFirst as true sees the button labelled complete.
        if (!getIntent().getBooleanExtra("isFirst", false)) {
            btnNext.setText(R.string.complete);
        }
    }

    @OnClick({ R.id.btn_next, R.id.tv_bank }) @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                verifyAccessToken();
                break;
            case R.id.tv_bank:
                // The index chosen in the pop-up selects from this array, and bindCard later sends
                // the label lowercased, e.g. Savings becomes savings.
                final String[] list = new String[] { "Checking", "Savings" };
                SingleLooperPopWindow singleLooperPopWindow =
                    new SingleLooperPopWindow(BindCardActivity.this, list);
                singleLooperPopWindow.setCallBack(new ResultCallback<Integer>() {
                    @Override public void onResult(boolean success, Integer result) {
                        tvBank.setText(list[result]);
                    }
                });
                singleLooperPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    private void verifyAccessToken() {

        // The token is stored as a JSON string; when none is saved the click does nothing at all,
        // with no dialog and no message.
        String str = (String) application.getConfigUtil().getValue("balance_token");

        if (!TextUtils.isEmpty(str)) {
            final BalanceToken balanceToken = JsonUtil.fromJson(str, BalanceToken.class);

            // Shown before either branch so the dialog spans both the refresh and the bind; the
            // refresh error path or bindCard's onCallback dismisses it.
            showDialog(getString(R.string.post_data));

            // the access token is refreshed once it is older than 30 minutes
            if (CommonUtils.isExpired(balanceToken.getAccess_time(), 1800 * 1000L)) {
                CommonUtils.fetchBalanceToken(this, balanceToken.getRefresh_token(),
                    lifeCycleSubject, LifeCycleEvent.DESTROY, new ResultCallback<BalanceToken>() {
                        // The first argument is an error flag in this callback: on error only the
                        // dialog is closed, otherwise the refreshed access token is used for the
                        // bind.
                        @Override public void onResult(boolean isError, BalanceToken result) {
                            if (isError) {
                                dismissDialog();
                            } else {
                                bindCard(result.getAccess_token());
                            }
                        }
                    });
            } else {

                bindCard(balanceToken.getAccess_token());
            }
        }
    }

    private void bindCard(String token) {

        HashMap<String, Object> map = new HashMap<>();
        // The id extra comes from openWithId; the text fields are sent exactly as typed, with no
        // trimming.
        map.put("id", getIntent().getStringExtra("id"));
        map.put("routing", edtCardRouting.getText().toString());
        map.put("account", edtCardNumber.getText().toString());
        map.put("type", tvBank.getText().toString().toLowerCase());
        map.put("name", edtCardOwner.getText().toString());
        map.put("access_token", token);

        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).bind(map),
            lifeCycleSubject, LifeCycleEvent.DESTROY,
            new HttpObserver(this) {
                @Override public void onSuccess(String msg, Object data) {
                    // The success payload is cast to String and handed to the success dialog,
                    // which parses the new card id from it.
                    handleData(msg, (String) data);
                }

                @Override public void onCallback() {
                    // Closes the progress dialog opened in verifyAccessToken.
                    BindCardActivity.this.dismissDialog();
                }

                public void handleData(String msg, String data) {
                    BindCardActivity.this.showBindSuccessDialog(data);
                }

                @Override public void onFail(int code, String msg) {
                    // A failure only shows the server message; the form keeps its input so the
                    // user can try again.
                    ToastUtil.showToast(getContext(), msg);
                }
            });
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        // Next is enabled only when all four fields are non-empty; whitespace counts as text
        // because nothing is trimmed.
        btnNext.setEnabled(!TextUtils.isEmpty(tvBank.getText())
            && !TextUtils.isEmpty(edtCardOwner.getText())
            && !TextUtils.isEmpty(edtCardNumber.getText())
            && !TextUtils.isEmpty(edtCardRouting.getText()));
    }

    private void showBindSuccessDialog(final String data) {

        // Not cancelable, so the screen is left only through the single option below.
        AlertFragment alertFragment = new AlertFragment.Builder().setCancelable(false)
            .setDimAmount(0.5f).setGravity(Gravity.CENTER).setMsg(
                "恭喜您，绑卡成功。1~2个工作日内将会有两笔随机金额(小于$0.10)打入您的账户，以供验证，请注意查收。")
            .setOption(new String[] { "确定" }).setListener(new OnDialogClickListener() {
                @Override public void onClick(Dialog dialog, int which) {
                    // Only a which value of 1 triggers the navigation and finish below; any other
                    // value does nothing here.
                    if (which == 1) {
                        if (getIntent().getBooleanExtra("isFirst", false)) {
                            PaySettingActivity.openWithType(BindCardActivity.this, 3, true);
                        } else {
                            try {
                                // The returned card carries the server's id, a verification value
                                // of "0" and the account number and owner as typed; if the JSON
                                // cannot be parsed no result is set, yet finish below still runs.
                                JSONObject jsonObject = new JSONObject(data);
                                BankCardBean bankCardBean = new BankCardBean();
                                bankCardBean.setId(jsonObject.optString("id"));
                                bankCardBean.setVerification("0");
                                bankCardBean.setAccount(edtCardNumber.getText().toString());
                                bankCardBean.setName(edtCardOwner.getText().toString());
                                setResult(RESULT_OK,
                                    new Intent().putExtra("data", bankCardBean));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        finish();
                    }
                }
            }).create();
        alertFragment.showDialog(getSupportFragmentManager(), null);
    }
}
