/*
 * Runs one money-movement screen for commission withdrawal, balance withdrawal or recharge, chosen
 * by the type of the WithDrawBean passed in its arguments. The button starts a chain.
 * showPwdDialog checks the amount and the card state, then a PayDialog collects the payment
 * password. verifyAccessToken makes sure a balance access token is fresh, and withdraw posts the
 * request and opens a result screen on success. Tapping the account opens a card picker; the
 * chosen card is copied into withDrawBean and saved as the default on the server.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.BankCardVerifyStepActivity;
import com.garvenix.activity.PaySettingActivity;
import com.garvenix.activity.PickBankCardActivity;
import com.garvenix.activity.ResultActivity;
import com.garvenix.bean.BalanceToken;
import com.garvenix.bean.BankCardBean;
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
import com.garvenix.widget.ClearEditText;
import com.garvenix.widget.PassWordEditText;
import com.garvenix.widget.dialog.AlertFragment;
import com.garvenix.widget.dialog.PayDialog;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc   : 佣金提现、余额提现、充值
 * </pre>
 */
public class WithDrawFragment extends BaseFragment {
    /**
     * Read from the "data" argument in onActivityCreated and updated in place when another card is
     * picked; the later steps read it for type, balance and funding id.
     */
    WithDrawBean withDrawBean;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.edt_money)
    ClearEditText edtMoney;
    @BindView(R.id.tv_withdraw_desc)
    TextView tvWithdrawDesc;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;

    public static WithDrawFragment newInstance(WithDrawBean withDrawBean) {
        Bundle args = new Bundle();
        WithDrawFragment fragment = new WithDrawFragment();
        args.putParcelable("data", withDrawBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        withDrawBean = getArguments().getParcelable("data");
        if (withDrawBean != null) {
            tvAccount.setText(String.format("%s", withDrawBean.getName()));
            // Type 3 is recharge, which shows no available balance; the other types show the
            // amount that can be withdrawn.
            tvWithdrawDesc.setText(withDrawBean.getType() == 3 ? "充值金额" : ("可提现金额$" + withDrawBean.getMoney()));
            btnWithdraw.setText(withDrawBean.getType() == 3 ? "充值" : "提现");
        }


    }

    @OnClick({R.id.tv_account, R.id.btn_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account:
                // Request code 5 is the one onActivityResult matches to apply the picked card.
                PickBankCardActivity.pickBankCard(this, 5);
                break;
            case R.id.btn_withdraw:
                showPwdDialog();
                break;
        }
    }

    private void showPwdDialog() {

        // Each branch stops at the first check that fails, in this order: a missing bean or empty
        // amount does nothing, an unverified card blocks recharge, unparsable text does nothing,
        // and a withdrawal above the balance is refused.
        if (withDrawBean == null
                || TextUtils.isEmpty(edtMoney.getText())) {
            //do nothing
        } else if (withDrawBean.getType() == 3 && !"2".equals(withDrawBean.getVerification())) {
            if ("0".equals(withDrawBean.getVerification())) {
                showVerifyAlert(1, "当前银行卡未验证", "取消", "验证");
            } else {
                showVerifyAlert(0, "当前银行卡正在审核中", "确定");
            }
        } else if (!isAmount(edtMoney.getText().toString())) {
            //do nothing
        } else if (Float.parseFloat(edtMoney.getText().toString()) > withDrawBean.getMoney() && withDrawBean.getType() != 3) {
            showVerifyAlert(0, "提现金额不足", "确定");

        } else {
            final PayDialog dialog = new PayDialog.Builder()
                    .setPayType(withDrawBean.getType() == 1 ? "佣金提现" : withDrawBean.getType() == 2 ? "余额提现" : "充值")
                    .setMoney(Float.parseFloat(edtMoney.getText().toString()))
                    .build();
            dialog.setOnPassWordInputListener(new PassWordEditText.onPassWordInputListener() {
                @Override
                public void onInput(boolean full, final String pwd) {
                    // Acts only once the password field reports itself full; the dismissal and the
                    // token check then run 200 ms later.
                    if (full) {
                        tvAccount.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                verifyAccessToken(pwd);
                            }
                        }, 200);
                    }
                }
            });
            dialog.show(getFragmentManager(), null);

        }
    }

    /**
     * Accepts any text Float.parseFloat accepts, so "1e2" counts as the amount 100.
     */
    private static boolean isAmount(String text) {
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void verifyAccessToken(final String pwd) {
        String json = (String) application.getConfigUtil().getValue("balance_token");
        // Without a cached token the method returns before showing any dialog, so nothing visible
        // happens.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BalanceToken balanceToken = JsonUtil.fromJson(json, BalanceToken.class);
        showDialog(getString(R.string.post_data));
        // The token counts as stale 30 minutes (1,800,000 ms) after its access time. A stale token
        // is refreshed with its refresh token; withdraw then runs with the new access token, or
        // the progress dialog is closed if the refresh fails.
        if (CommonUtils.isExpired(balanceToken.getAccess_time(), 30 * 60 * 1000)) {
            CommonUtils.fetchBalanceToken(getActivity(), balanceToken.getRefresh_token(), lifeCycleSubject, LifeCycleEvent.DESTROY, new ResultCallback<BalanceToken>() {
                @Override
                public void onResult(boolean failed, BalanceToken result) {
                    if (!failed) {
                        withdraw(pwd, result.getAccess_token());
                    } else {
                        dismissDialog();
                    }
                }
            });
            // Returns here so that, for a stale token, the withdrawal is sent only from the
            // refresh callback.
            return;
        }
        withdraw(pwd, balanceToken.getAccess_token());

    }

    private void withdraw(String pwd, String accessToken) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", AppGlobals.userId);
        // The typed password is joined with a fixed salt string and sent as its MD5 hash.
        map.put("password", CommonUtils.md5(pwd + "PAY_PWD_SALT_PLACEHOLDER"));
        map.put("funding_id", withDrawBean.getFunding_id());
        map.put("type", withDrawBean.getType());
        // The amount goes out as the raw text of the field, the same text showPwdDialog parsed.
        map.put("money", edtMoney.getText().toString());
        map.put("access_token", accessToken);
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).withdraw(map), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(getActivity()) {
            @Override
            public void onSuccess(String msg, List<String> data) {
                handleWithdrawSuccess(msg, data);
            }

            @Override
            public void onCallback() {
                // Closes the progress dialog opened in verifyAccessToken.
                dismissDialog();

            }

            @Override
            public void onFail(final int code, String msg) {
                String[] options;
                // Code 101 offers a forgot-password option beside OK; 102 and every other code get
                // OK alone.
                switch (code) {
                    case 101:
                        options = new String[]{"忘记密码", "确定"};
                        break;
                    case 102:
                        options = new String[]{"确定"};
                        break;
                    default:
                        options = new String[]{"确定"};
                        break;
                }
                new AlertFragment.Builder()
                        .setMsg(msg)
                        .setOption(options)
                        .setDimAmount(0.5f)
                        .setGravity(Gravity.CENTER)
                        .setListener(new OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int index) {
                                // Only code 101 reacts to a button: index 0 opens pay settings
                                // with type 2, and index 1 shows the password dialog again for
                                // another try.
                                if (code == 101) {
                                    if (index == 0) {
                                        PaySettingActivity.openWithType(getActivity(), 2, false);
                                    } else if (index == 1) {

                                        showPwdDialog();
                                    }
                                }
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .showDialog(getFragmentManager(), null);

            }

            public void handleWithdrawSuccess(String msg, List<String> data) {
                // On success the type is passed to the result screen and the host activity is
                // finished.
                ResultActivity.openWithType(getActivity(), withDrawBean.getType());
                getActivity().finish();
            }
        });
    }

    /**
     * Type 1 marks the alert whose second button starts card verification; type 0 alerts only
     * inform.
     */
    private void showVerifyAlert(final int type, String alertMsg, String... option) {
        new AlertFragment.Builder()
                .setMsg(alertMsg)
                .setOption(option)
                .setDimAmount(0.5f)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)// 居中显示
                .setListener(new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int index) {
                        if (type == 1) {
                            // Index 1 is the verify option, which showPwdDialog passes second.
                            if (index == 1) {
                                //验证银行卡
                                BankCardVerifyStepActivity.open(getActivity(), withDrawBean.getFunding_id());
                            }
                        }
                    }
                })
                .create()
                .showDialog(getFragmentManager(), null);

    }

    /**
     * Saves the current funding id as the user's default card and, on success, sends the
     * "action_refresh_balance" broadcast locally; a failure only leads to the dialog being closed
     * in onCallback.
     */
    private void defaultFounding() {
        showDialog(getString(R.string.loading_new));
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
                .defaultFounding(withDrawBean.getFunding_id(), AppGlobals.userId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String msg, String data) {
                handleFoundingSuccess(msg, data);

            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onFail(int code, String msg) {

            }

            public void handleFoundingSuccess(String msg, String data) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_refresh_balance"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code given to pickBankCard; a cancelled pick or a missing card
        // changes nothing.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            //银行卡发生更改
            BankCardBean withDrawingBean = data.getParcelableExtra("data");
            if (withDrawingBean != null) {
                // The verification state is copied because showPwdDialog checks it before a
                // recharge.
                withDrawBean.setVerification(withDrawingBean.getVerification());
                withDrawBean.setName(withDrawingBean.getName());
                withDrawBean.setAccount(withDrawingBean.getAccount());
                //默认银行卡
                withDrawBean.setFunding_id(withDrawingBean.getId());
                tvAccount.setText(String.format("%s", withDrawingBean.getName()));
                defaultFounding();
            }

        }
    }
}
