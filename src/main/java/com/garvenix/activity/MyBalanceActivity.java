/*
 * Shows the user's wallet: a combined balance and its two parts, a promotion commission and a
 * second amount. It also routes to the withdraw, recharge, exchange, card, payment-setting and
 * history screens. fetchBalance is the central step. It runs on create, on a local
 * "action_refresh_balance" broadcast, on a result for request code 1 and after a successful
 * transfer. It stores the server's status, amounts and account fields, which the click handlers
 * read later. Status 3 unlocks withdraw and recharge, and any other status routes through
 * showStatusDialog. A commission transfer runs a confirm dialog, then a password dialog, then
 * beginTransaction.
 */
package com.garvenix.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.bean.BalanceToken;
import com.garvenix.bean.WithDrawBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.OnDialogClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.PassWordEditText;
import com.garvenix.widget.dialog.ActionSheetDialog;
import com.garvenix.widget.dialog.AlertFragment;
import com.garvenix.widget.dialog.PayDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the layout-id hook, the navigation bar setup, the loading dialog, the
 * context and application fields, and the lifeCycleSubject that every request here is bound to.
 */
public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_promotion_money)
    TextView tvPromotionMoney;
    @BindView(R.id.tv_pro_withdraw)
    Button tvProWithdraw;
    @BindView(R.id.tv_other_money)
    TextView tvOtherMoney;
    @BindView(R.id.tv_other_withdraw)
    Button tvOtherWithdraw;

    /**
     * Parsed from the "dwolla" key, or 0 when absent. It is shown in tvOtherMoney, added into the
     * total and passed to the withdraw and exchange screens.
     */
    private float dwolla;
    /**
     * Parsed from the "commission" key. The promotion withdraw button is enabled only at 20 or
     * more, and a transfer always sends this whole amount.
     */
    private float commission;
    private BroadcastReceiver broadcastReceiver;
    private String id;
    /**
     * Sent with a transfer. It is set either from the cached token or, asynchronously, from a
     * token refresh, so it stays null until one of those succeeds.
     */
    private String accessToken;
    private String funding_id;
    private String account;
    private String name;
    private String verification;
    /**
     * Stays -1 until the first response arrives. 3 is the only value that unlocks withdraw and
     * recharge, and 0, 1, 2 and 4 each map to a prompt in showStatusDialog. Local code also forces
     * 0 when the cached token is missing or its refresh time has expired.
     */
    private int balanceStatus = -1;
    /**
     * Opened in WebActivity when the user accepts the status-0 prompt.
     */
    private String dw_url;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_balance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);
        setNavigationLeft(R.mipmap.money_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                finish();
            }
        });
        // The overflow sheet has two entries. Index 0 (payment management) opens
        // PaySettingActivity with type 0, and index 1 (transaction records) opens
        // TransactionActivity.
        setNavigationRightIcon(R.mipmap.money_icon_more, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                new ActionSheetDialog.Builder()
                        .setTitle(getString(R.string.cancel))
                        .setData(new String[]{"支付管理", "流水记录"})
                        .setListener(new OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                switch (which) {
                                    case 0:
                                        PaySettingActivity.openWithType(context, 0, false);
                                        break;
                                    case 1:
                                        startActivity(new Intent(context, TransactionActivity.class));
                                        break;
                                }
                            }
                        })
                        .create()
                        .show(getSupportFragmentManager(), null);
            }
        });
        setNavigationTitle(R.string.my_balance, R.color.B);
        showDialog(getString(R.string.loading_new));
        // Other screens can ask for a reload by sending this action through LocalBroadcastManager.
        // The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("action_refresh_balance");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchBalance();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        fetchBalance();
    }

    /**
     * Requests the balance for AppGlobals.userId, with the subscription ending at the DESTROY
     * lifecycle event. On success it first settles the status and access token, then fills the
     * amounts, buttons and account fields whatever the status turned out to be.
     */
    private void fetchBalance() {
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).balance(AppGlobals.userId),
                lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String msg, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 when the key is missing, which leads to the
                            // open-wallet prompt.
                            balanceStatus = jsonObject.optInt("status");
                            if (balanceStatus != 3) {
                                showStatusDialog();
                            } else {
                                // With status 3, the cached token from the config store decides
                                // further. A missing token or an expired refresh time forces
                                // status 0 and a prompt. An expired access time triggers a
                                // refresh. Otherwise the cached access token is used.
                                String tokenStr = (String) application.getConfigUtil().getValue("balance_token");
                                if (!TextUtils.isEmpty(tokenStr)) {
                                    BalanceToken balanceToken = JsonUtil.fromJson(tokenStr, BalanceToken.class);
                                    // The refresh time is checked against the larger limit. The
                                    // access-time check below passes 1800000 to the same helper.
                                    if (CommonUtils.isExpired(balanceToken.getRefresh_time(), 889032704L)) {
                                        balanceStatus = 0;
                                        showStatusDialog();
                                    } else if (CommonUtils.isExpired(balanceToken.getAccess_time(), 1800000L)) {
                                        // The refresh completes later. accessToken is set only
                                        // when it reports no error, so a failure leaves the
                                        // previous value in place.
                                        CommonUtils.fetchBalanceToken(MyBalanceActivity.this.context, balanceToken.getRefresh_token(), lifeCycleSubject, LifeCycleEvent.DESTROY, new ResultCallback<BalanceToken>() {
                                            @Override
                                            public void onResult(boolean isError, BalanceToken result) {
                                                if (!isError) {
                                                    accessToken = result.getAccess_token();
                                                }
                                            }
                                        });
                                    } else {
                                        accessToken = balanceToken.getAccess_token();
                                    }
                                } else {
                                    balanceStatus = 0;
                                    showStatusDialog();
                                }
                            }
                            // Example: dwolla 12.5 and commission 20 show as $12.50 and $20.00,
                            // with a total of $32.50, and both withdraw buttons are enabled.
                            dwolla = (float) jsonObject.optDouble("dwolla", 0);
                            commission = (float) jsonObject.optDouble("commission", 0);
                            // The 0..1 span given to applySize covers the leading "$" of the
                            // formatted text. The total uses size 35, against 20 for each part.
                            SpannableString promotion = new SpannableString(String.format("%s%1.2f", "$", commission));
                            tvPromotionMoney.setText(CommonUtils.applySize(promotion, 20, 0, 1));
                            SpannableString spannableString = new SpannableString(String.format("%s%1.2f", "$", dwolla));
                            tvOtherMoney.setText(CommonUtils.applySize(spannableString, 20, 0, 1));
                            SpannableString stringSpannable = new SpannableString(String.format("%s%1.2f", "$", dwolla + commission));
                            tvBalance.setText(CommonUtils.applySize(stringSpannable, 35, 0, 1));
                            tvOtherWithdraw.setEnabled(dwolla > 0);
                            // Example: a commission of 19.99 leaves the promotion button disabled
                            // while 20.00 enables it. The other button needs any amount above
                            // zero.
                            tvProWithdraw.setEnabled(commission >= 20f);
                            // These values are forwarded to the withdraw, card-binding, bank-card
                            // and web screens.
                            funding_id = jsonObject.optString("funding_id");
                            name = jsonObject.optString("name");
                            account = jsonObject.optString("account");
                            id = jsonObject.optString("id");
                            verification = jsonObject.optString("verification");
                            dw_url = jsonObject.optString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Only the server message is shown. Amounts and status keep their earlier
                        // values.
                        ToastUtil.showToast(MyBalanceActivity.this.context, msg);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }
                });
    }

    /**
     * One handler serves nine views wired by the binding class. Withdraw and recharge read the
     * fields from the last fetchBalance and require status 3. Exchange, account, the history lists
     * and FAQ do not check status.
     */
    @OnClick({R.id.iv_wallet, R.id.layout_promotion, R.id.layout_other, R.id.tv_pro_withdraw, R.id.tv_other_withdraw, R.id.btn_recharge, R.id.btn_exchange, R.id.tv_account, R.id.tv_faq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wallet:
                startActivity(new Intent(context, TransactionActivity.class));
                break;
            case R.id.layout_promotion:
                startActivity(new Intent(this, PromoteTransactionActivity.class));
                break;
            case R.id.layout_other:
                startActivity(new Intent(this, OtherTransactionActivity.class));
                break;
            case R.id.tv_pro_withdraw:
                if (balanceStatus == 3) {
                    showTransactionDialog();
                } else {
                    showStatusDialog();
                }
                break;
            case R.id.tv_other_withdraw:
                if (balanceStatus == 3) {
                    // Type 2 carries the dwolla amount. Recharge below uses type 3 with amount 0,
                    // and exchange uses type 0 with dwolla.
                    WithDrawActivity.openWithDraw(this, new WithDrawBean(2, dwolla, funding_id, name, account, verification));
                } else {
                    showStatusDialog();
                }
                break;
            case R.id.btn_recharge:
                if (balanceStatus == 3) {
                    WithDrawActivity.openWithDraw(this, new WithDrawBean(3, 0f, funding_id, name, account, verification));
                } else {
                    showStatusDialog();
                }
                break;
            case R.id.btn_exchange:
                WithDrawActivity.openWithDraw(this, new WithDrawBean(0, dwolla, funding_id, name, account, verification));
                break;
            case R.id.tv_account:
                BankCardsActivity.openWithId(this, id);
                break;
            case R.id.tv_faq:
                // The FAQ is a page bundled in the app's assets.
                WebActivity.loadUrl(this, "file:///android_asset/faq.html");
                break;
        }
    }

    /**
     * Second step of the commission transfer. The dialog shows the full commission and collects
     * the payment password.
     */
    private void showPwdDialog() {
        final PayDialog payDialog = new PayDialog.Builder()
                .setPayType("推广佣金转入可用余额")
                .setMoney(commission)
                .build();
        payDialog.setOnPassWordInputListener(new PassWordEditText.onPassWordInputListener() {
            @Override
            public void onInput(boolean isFinish, final String password) {
                // Only a completed entry proceeds. The dialog is dismissed and the transfer is
                // started 200 ms later through the button's message queue, so both run on the UI
                // thread.
                if (isFinish) {
                    tvOtherWithdraw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payDialog.dismiss();
                            beginTransaction(password);
                        }
                    }, 200);
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * First step of the commission transfer. Only option index 1 (confirm) moves on to the
     * password dialog.
     */
    private void showTransactionDialog() {
        new AlertFragment.Builder()
                .setMsg("是否转入可用余额？")
                .setOption(new String[]{"取消", "确定"})
                .setDimAmount(0.5f)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setListener(new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (which == 1) {
                            showPwdDialog();
                        }
                    }
                })
                .create()
                .showDialog(getSupportFragmentManager(), null);
    }

    /**
     * Builds a prompt from balanceStatus: 0 opens the wallet, 1 and 4 bind a card, and 2 sets the
     * payment password. The click action reads the field again when pressed, so a reload in
     * between changes what the button does.
     */
    private void showStatusDialog() {
        String msg = null;
        String[] option = null;
        switch (balanceStatus) {
            case 0:
                msg = "请开通钱包";
                option = new String[]{"取消", "开通"};
                break;
            case 1:
                msg = "请绑定银行卡";
                option = new String[]{"取消", "绑定"};
                break;
            case 2:
                msg = "请设置支付密码";
                option = new String[]{"取消", "设置"};
                break;
            // Same text as status 1, but the click passes 1 instead of true to
            // BindCardActivity.openWithId.
            case 4:
                msg = "请绑定银行卡";
                option = new String[]{"取消", "绑定"};
                break;
        }
        new AlertFragment.Builder()
                .setMsg(msg)
                .setOption(option)
                .setDimAmount(0.5f)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setListener(new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (which == 1) {
                            switch (balanceStatus) {
                                case 0:
                                    WebActivity.loadUrl(context, dw_url, true, true);
                                    break;
                                case 1:
                                    BindCardActivity.openWithId(MyBalanceActivity.this, id, true);
                                    break;
                                case 2:
                                    PaySettingActivity.openWithType(context, 3, true);
                                    break;
                                case 4:
                                    BindCardActivity.openWithId(MyBalanceActivity.this, id, 1);
                                    break;
                            }
                        }
                    }
                })
                .create()
                .showDialog(getSupportFragmentManager(), null);
    }

    /**
     * Sends the commission transfer with the entered password. The password is hashed together
     * with a fixed suffix, the amount is always the full commission, and accessToken is whatever
     * fetchBalance last stored.
     */
    private void beginTransaction(final String password) {
        showDialog("交易中...");
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("user_id", AppGlobals.userId);
        params.put("password", CommonUtils.md5(password + "PAY_PWD_SALT_PLACEHOLDER"));
        params.put("funding_id", funding_id);
        params.put("type", 1);
        params.put("money", commission);
        params.put("access_token", accessToken);
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).withdraw(params),
                lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(String msg, List<String> result) {
                        // Reloads the amounts, status and button states after the transfer.
                        fetchBalance();
                    }

                    @Override
                    public void onFail(final int code, String msg) {
                        String[] option;
                        // Code 101 adds a forgot-password option at index 0. Code 102 and every
                        // other code get only a confirm button.
                        switch (code) {
                            case 101:
                                option = new String[]{"忘记密码", "确定"};
                                break;
                            case 102:
                                option = new String[]{"确定"};
                                break;
                            default:
                                option = new String[]{"确定"};
                                break;
                        }
                        new AlertFragment.Builder()
                                .setMsg(msg)
                                .setOption(option)
                                .setDimAmount(0.5f)
                                .setGravity(Gravity.CENTER)
                                .setListener(new OnDialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int which) {
                                        // Checks the captured code so that index 0 opens
                                        // PaySettingActivity type 2 only for 101. For other codes,
                                        // index 0 is the lone confirm button.
                                        if (code == 101 && which == 0) {
                                            PaySettingActivity.openWithType(MyBalanceActivity.this, 2, false);
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .showDialog(getSupportFragmentManager(), null);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchBalance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the receiver would keep calling
        // fetchBalance on a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
}
