/*
 * Shows one goods item, identified by an id in the launching intent, and lets a signed-in user
 * exchange points for it. loadData fetches the detail and fills the text views, the image pager
 * and the delivery address. It keeps price and addressBean as fields for the later exchange.
 * exchange sends guests away, sends users without a saved address to the address editor, and
 * otherwise shows a confirmation dialog whose second option calls buyGoods. A successful exchange
 * returns an int to the caller as the activity result, opens the exchange list screen and closes
 * this one.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.adapter.GoodsPageAdapter;
import com.garvenix.bean.AddressBean;
import com.garvenix.bean.GoodsDetailBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.OnDialogClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertFragment;
import com.garvenix.widget.pageindicator.PageIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商品详情
 */

public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.page_goods)
    PageIndicatorView pageGoods;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_goods_title)
    TextView tvGoodsTitle;
    @BindView(R.id.tv_goods_desc)
    TextView tvGoodsDesc;
    @BindView(R.id.tv_goods_tips)
    TextView tvGoodsTips;
    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    /**
     * Intent extra key read by both loadData and buyGoods, so both requests use the same goods id.
     */
    private static final String ARG_GOODS_ID = "goods_id";
    /**
     * Request code for the address editor, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Null until the detail response carries an address or the editor returns one. exchange treats
     * a null bean or an empty address id as having no address.
     */
    private AddressBean addressBean;
    /**
     * Stored as the raw response string so the confirmation dialog shows the same value as the
     * price label.
     */
    private String price;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_detail;
    }

    public static void openWithId(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class).putExtra(ARG_GOODS_ID, id);
        context.startActivity(intent);
    }

    /**
     * Result-returning variant: after a successful exchange the caller receives an int under the
     * "data" extra.
     */
    public static void openWithId(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class).putExtra(ARG_GOODS_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.W);
        setNavigationTitle(R.string.mall_title);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });
        // Loading starts right after the navigation bar is set up and shows a progress dialog
        // while the request runs.
        loadData();
    }

    private void loadData() {
        showDialog(getString(R.string.loading_new));
        NetUtils.subscribe4(ApiClient.getInstance()
                .create(BaseService.class).goodsDetail(AppGlobals.userId, getIntent().getStringExtra(ARG_GOODS_ID)),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String msg, Object data) {
                showDetail(msg, (GoodsDetailBean) data);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            public void showDetail(String msg, GoodsDetailBean data) {
                GoodsDetailBean.GoodsInfoBean goodsInfo = data.getGoods_info();
                // When goods_info is missing, the container keeps its layout visibility and no
                // view is filled.
                if (goodsInfo != null) {
                    layoutContainer.setVisibility(View.VISIBLE);

                    tvGoodsName.setText(goodsInfo.getTitle());
                    tvGoodsTitle.setText(goodsInfo.getTitle_info());
                    price = goodsInfo.getItegral();
                    tvGoodsPrice.setText(price + "积分");
                    tvGoodsTips.setText(goodsInfo.getWarm_tip());
                    tvGoodsDesc.setText(goodsInfo.getInstruction());
                    GoodsPageAdapter adapter = new GoodsPageAdapter();
                    adapter.setImageList(data.getImages());
                    viewPager.setAdapter(adapter);
                    pageGoods.setViewPager(viewPager);
                    addressBean = data.getAddress();
                    // Without an address the label keeps its layout text, and exchange will later
                    // route to the editor.
                    if (addressBean != null) {
                        tvAddress.setText(addressBean.getAddress());
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(GoodsDetailActivity.this.context, msg);
            }
        });
    }

    //填写收货地址
    public void fillAddress(View view) {
        if (application.isGuest(true, this)) {
            return;
        }
        ModifyAddressActivity.open(this, addressBean, REQUEST_CODE);
    }

    public void exchange(View view) {
        if (application.isGuest(true, this)) {
            return;
        }
        // An address counts only when it has an id, because buyGoods sends that id. Otherwise the
        // editor opens with whatever bean exists, possibly null.
        if (addressBean == null || TextUtils.isEmpty(addressBean.getAddress_id())) {
            ModifyAddressActivity.open(this, addressBean, REQUEST_CODE);
            return;
        }
        String infoStr = "收货姓名  " + addressBean.getReceiver() + "\n"
                + "手机号码  " + addressBean.getTel() + "\n"
                + "详细地址  " + addressBean.getAddress() + "\n"
                + "支付积分  " + price + "积分";
        AlertFragment fragment = new AlertFragment.Builder()
                .setDimAmount(0.5f)
                .setCancelable(true)
                .setTitle("订单信息")
                .setMsg(infoStr)
                .setOption(new String[]{"取消", "确定"})
                .setListener(new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int option) {
                        // The option index follows the array order, so 1 is the confirm button; 0
                        // or a cancel does nothing.
                        if (option == 1)
                            buyGoods();
                    }
                }).create();
        fragment.show(getSupportFragmentManager(), null);
    }

    private void buyGoods() {
        showDialog(getString(R.string.post_data));
        NetUtils.subscribe4(ApiClient.getInstance()
                .create(BaseService.class)
                .exchange(AppGlobals.userId, getIntent().getStringExtra(ARG_GOODS_ID), addressBean.getAddress_id()),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

            @Override
            public void onSuccess(String msg, Object data) {
                onExchangeSuccess(msg, (String) data);
            }

            @Override
            public void onCallback() {
                dismissDialog();

            }

            public void onExchangeSuccess(String msg, String data) {
                try {
                    // The payload is parsed as a JSON string; optInt yields 0 when "itegral" is
                    // missing or not a number.
                    JSONObject object = new JSONObject(data);
                    ToastUtil.showToast(GoodsDetailActivity.this.context, msg);
                    int itegral = object.optInt("itegral");
                    // The result is set before finish so that a caller who used the request-code
                    // variant of openWithId receives it.
                    setResult(RESULT_OK, new Intent().putExtra("data", itegral));
                    startActivity(new Intent(GoodsDetailActivity.this.context, GoodsExListActivity.class));
                    finish();
                } catch (JSONException e) {
                    // On a parse failure only the stack trace is printed: no toast, no result, and
                    // the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures show the server message in a modal alert rather than a toast.
                AlertFragment fragment = new AlertFragment.Builder()
                        .setTitle("提示")
                        .setGravity(Gravity.CENTER)
                        .setMsg(msg)
                        .setDimAmount(0.5f)
                        .setOption(new String[]{"确定"})
                        .create();
                fragment.show(getSupportFragmentManager(), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The editor returns the updated address as a parcelable under "data". It replaces the
            // bean that exchange checks the next time it runs.
            addressBean = data.getParcelableExtra("data");
            tvAddress.setText(addressBean.getAddress());
        }
    }
}
