/*
 * Order detail screen. It requests one order for the current user and the order_id extra, then
 * shows the order's info, courier number, courier and hotline. A loading dialog covers the request
 * and is dismissed in onCallback. On success the JSON string is parsed and the hidden container is
 * made visible. The hotline is stored in tel, which call later dials.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {

    /**
     * Holds the hotline from the last successful load; it stays null until then, so call dials
     * null before the order arrives.
     */
    String tel;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_order_ids)
    TextView tvOrderIds;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.layout_container)
    FrameLayout layoutContainer;
    @BindView(R.id.tv_company)
    TextView tvCompany;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.W);
        setNavigationTitle("订单详情");
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                finish();
            }
        });

        showDialog(getString(R.string.loading_new));

        // Uses AppGlobals.userId together with the order_id extra; both come from outside this
        // screen.
        NetUtils.subscribe4(
                ApiClient.getInstance().create(BaseService.class).order(AppGlobals.userId,getIntent().getStringExtra("order_id")),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver(OrderActivity.this) {
                    @Override
                    public void onSuccess(String s, Object result) {
                        // The result for this endpoint is a raw JSON string, parsed in showOrder.
                        showOrder(s, (String)result);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    public void showOrder(String msg, String json) {
                        try {
                            // Shown before parsing, so the container is visible even if the JSON
                            // then fails to parse.
                            layoutContainer.setVisibility(View.VISIBLE);
                            JSONObject object=new JSONObject(json);
                            // optString returns an empty string for a missing key, so absent
                            // fields show blank text instead of throwing.
                            tvTips.setText(object.optString("info"));
                            tvOrderIds.setText("快递号："+object.optString("courier_number"));
                            tvCompany.setText(object.optString("courier"));

                            tel = object.optString("hotline");
                            // The number is placed on a second line under the label.
                            tvCall.setText("客户电话\n"+tel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtil.showToast(OrderActivity.this.context, error);
                    }
                });
    }

    /**
     * Dials the stored hotline through CommonUtils.
     */
    public void call(View view) {
        CommonUtils.tel(this,tel);
    }
}
