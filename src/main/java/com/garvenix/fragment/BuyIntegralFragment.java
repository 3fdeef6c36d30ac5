/*
 * Exchanges a typed number of points against a balance. It shows the available amount from the
 * WithDrawBean argument and checks the input. It then asks for a password in a PayDialog, makes
 * sure the stored access token is fresh, and posts the exchange. Control runs from onClick to the
 * password listener, then verifyAccessToken, then an optional token refresh, then buyIntegral. The
 * loading dialog opens at the token check and closes when the request ends or the refresh fails.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.ResultActivity;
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
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ClearEditText;
import com.garvenix.widget.PassWordEditText;
import com.garvenix.widget.dialog.PayDialog;

import java.util.List;

public class BuyIntegralFragment extends BaseFragment {


    @BindView(R.id.edt_money)
    ClearEditText edtMoney;
    @BindView(R.id.tv_amount)
    TextView tvAmount;

    /**
     * Stores the bean under the key "data", which onActivityCreated reads back.
     */
    public static BuyIntegralFragment newInstance(WithDrawBean withDrawBean) {
        Bundle args = new Bundle();
        args.putParcelable("data", withDrawBean);
        BuyIntegralFragment fragment = new BuyIntegralFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buy_integral;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WithDrawBean withDrawBean = getArguments().getParcelable("data");
        if (withDrawBean != null) {
            // Puts "$" in front of the amount: money 12.5 shows as the label followed by "$12.5".
            tvAmount.setText(String.format("%s%s", "可用余额  ", "$" + withDrawBean.getMoney()));
        }
    }

    @OnClick(R.id.btn_exchange)
    public void onClick() {
        if (TextUtils.isEmpty(edtMoney.getText())) {
            ToastUtil.showToast(getContext(), "请输入要兑换的积分");
        } else if (!TextUtils.isDigitsOnly(edtMoney.getText()) || Integer.parseInt(edtMoney.getText().toString()) % 100 != 0) {
            ToastUtil.showToast(getContext(), "兑换的积分需为100的整数倍");
        } else {
            // The dialog shows the points divided by 100, so 300 points appear as 3.0.
            final PayDialog dialog = new PayDialog.Builder()
                    .setPayType("兑换积分")
                    .setMoney(Float.parseFloat(edtMoney.getText().toString()) / 100)
                    .build();
            dialog.setOnPassWordInputListener(new PassWordEditText.onPassWordInputListener() {
                @Override
                public void onInput(boolean isFull, final String password) {
                    if (isFull) {
                        // Waits 200 ms after the password is full, then closes the dialog and
                        // starts the token check. Posting through edtMoney runs this on the main
                        // thread.
                        edtMoney.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                verifyAccessToken(password);
                            }
                        }, 200);
                    }
                }
            });
            dialog.show(getFragmentManager(), null);
        }
    }

    private void verifyAccessToken(final String password) {
        // If no token is stored, the method returns without showing the loading dialog or making
        // any request.
        String tokenJson = (String) application.getConfigUtil().getValue("balance_token");
        if (!TextUtils.isEmpty(tokenJson)) {
            BalanceToken balanceToken = JsonUtil.fromJson(tokenJson, BalanceToken.class);
            showDialog(getString(R.string.post_data));
            // The access token is refreshed once it is older than 30 minutes
            if (CommonUtils.isExpired(balanceToken.getAccess_time(), 1800000L)) {
                // If the refresh fails, only the loading dialog is closed. If it succeeds, the new
                // access token goes straight to buyIntegral.
                CommonUtils.fetchBalanceToken(getActivity(), balanceToken.getRefresh_token(), lifeCycleSubject,
                        LifeCycleEvent.DESTROY, new ResultCallback<BalanceToken>() {
                            @Override
                            public void onResult(boolean isError, BalanceToken data) {
                                if (isError) {
                                    dismissDialog();
                                } else {
                                    buyIntegral(password, data.getAccess_token());
                                }
                            }
                        });
            } else {
                buyIntegral(password, balanceToken.getAccess_token());
            }
        }
    }

    private void buyIntegral(final String payPassword, String accessToken) {
        // Sends edtMoney's text as the amount, and sends the password as an MD5 of itself joined
        // with a fixed suffix rather than as plain text.
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
                .exchange(AppGlobals.userId, edtMoney.getText().toString(), CommonUtils.md5(payPassword + "PAY_PWD_SALT_PLACEHOLDER"), accessToken), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(getContext()) {

            @Override
            public void onSuccess(String msg, List<String> data) {
                ResultActivity.openWithType(getContext(), 0);
                getActivity().finish();
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }
}
