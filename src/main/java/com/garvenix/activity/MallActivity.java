/*
 * Shows the points mall: a two-column grid of goods cards whose header holds the user's current
 * points, a looping banner with a page indicator and two action links. onCreate builds the header
 * and list, registers a local receiver for the login action, then runs loadMall and loadGoods.
 * Both loads run again whenever that broadcast arrives. loadMall fills the header and stores the
 * points in integral, which the get-points menu passes on to the task screen. Tapping a goods card
 * opens its detail screen for a result, and onActivityResult rewrites the points text from the
 * value sent back.
 */
package com.garvenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.GoodsAdapter;
import com.garvenix.adapter.LoopPagerAdapter;
import com.garvenix.bean.GoodsInfoBean;
import com.garvenix.bean.MallBean;
import com.garvenix.bean.MenuBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.FixedDividerLookup;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.divider.DividerItemDecoration;
import com.garvenix.widget.loop.LoopViewPager;
import com.garvenix.widget.pageindicator.PageIndicatorView;
import com.garvenix.widget.popwindow.FloatPopWindow;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the goods detail screen; onActivityResult reacts only to results with this
     * code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 2;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    GoodsAdapter goodsAdapter;
    /**
     * These views live in the inflated list header, not the activity layout, so they are looked up
     * from the header instead of being bound.
     */
    private TextView tvIntegral;
    private LoopViewPager loopViewPager;
    private PageIndicatorView pageIndicatorView;
    private BroadcastReceiver receiver;
    /**
     * Points from the latest mall response; handed to the task screen when the first get-points
     * menu entry is picked.
     */
    private int integral;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.R);
        setNavigationTitle(R.string.mall_title, R.color.W);
        setNavigationDivColor(R.color.R);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View data) {
                finish();
            }
        });
        goodsAdapter = new GoodsAdapter();
        // Inflating against the list's parent gives the header proper layout params, and
        // attachToRoot false leaves adding it to the adapter.
        View header = getLayoutInflater().inflate(R.layout.layout_mall_header,
                (ViewGroup) rvList.getParent(), false);
        tvIntegral = (TextView) header.findViewById(R.id.tv_integral);
        loopViewPager = (LoopViewPager) header.findViewById(R.id.vp_banner);
        pageIndicatorView = (PageIndicatorView) header.findViewById(R.id.page_banner);
        header.findViewById(R.id.tv_get_integral).setOnClickListener(this);
        header.findViewById(R.id.tv_exchange_records).setOnClickListener(this);
        goodsAdapter.setHeaderView(header);
        // Keeps the header shown alongside the adapter's empty view, so points and banner still
        // appear when there are no goods.
        goodsAdapter.setHeaderAndEmpty(true);
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.setAdapter(goodsAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration();
        decoration.setDividerLookup(new FixedDividerLookup(this, 10f));
        rvList.addItemDecoration(decoration);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Started for a result so the detail screen can send back a points value that
                // onActivityResult shows in the header.
                GoodsDetailActivity.openWithId(MallActivity.this, goodsAdapter.getData().get(position).getGoods_id(), REQUEST_CODE);
            }
        });

        // A local broadcast with the login action reloads both the mall header and the goods list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_login".equals(intent.getAction())) {
                    loadMall();
                    loadGoods();

                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent through this app's local
        // manager reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        loadMall();
        loadGoods();
    }

    private void loadMall() {
        // This request's onCallback is empty, so the dialog shown here is dismissed only by
        // loadGoods's onCallback; a failure here shows nothing.
        showDialog(getString(R.string.loading_new));
        // The subscription is tied to the DESTROY event of lifeCycleSubject, like the goods
        // request.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).mallTop(AppGlobals.userId),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String message, Object result) {
                        showMallInfo(message, (MallBean) result);
                    }

                    @Override
                    public void onFail(int status, String errorMsg) {

                    }

                    @Override
                    public void onCallback() {

                    }

                    public void showMallInfo(String message, MallBean mallInfo) {
                        integral = mallInfo.getItegral();
                        // The four-character prefix is followed by the number, so the span from
                        // index 4 to the end colours only the digits: with 120 points the text has
                        // length 7 and indices 4 to 7 get the colour.
                        SpannableString integralString = new SpannableString("当前积分" + integral);
                        integralString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MallActivity.this.context, R.color.R)), 4,
                                integralString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvIntegral.setText(integralString);
                        // The banner adapter is set only for a non-empty banner list; otherwise
                        // the pager is left as it was.
                        if (mallInfo.getBanner() != null && !mallInfo.getBanner().isEmpty()) {
                            LoopPagerAdapter adapter = new LoopPagerAdapter(MallActivity.this.context, 4);
                            adapter.setImageUrl(mallInfo.getBanner());
                            loopViewPager.setAdapter(adapter);
                            pageIndicatorView.setViewPager(loopViewPager);

                        }
                    }
                });
    }

    private void loadGoods() {
        // Shows no dialog of its own; its onCallback closes the one opened by loadMall.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).goodsList(), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String message, Object result) {
                showGoods(message, (List<GoodsInfoBean>) result);
            }

            @Override
            public void onFail(int status, String errorMsg) {
                ToastUtil.showToast(MallActivity.this.context, errorMsg);
            }

            @Override
            public void onCallback() {
                MallActivity.this.dismissDialog();
            }

            public void showGoods(String message, List<GoodsInfoBean> result) {
                // Replaces the whole goods list with the response.
                goodsAdapter.setNewData(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_integral:
                List<MenuBean> menus = new ArrayList<>(2);
                menus.add(new MenuBean("任务获取"));
                menus.add(new MenuBean("充值获取"));
                FloatPopWindow popWindow = new FloatPopWindow(this, menus);
                // Pulls the popup 60 dp left and 3 dp up from its default drop-down spot under the
                // link.
                popWindow.showAsDropDown(v, -DensityUtil.dip2px(this, 60), -DensityUtil.dip2px(this, 3));
                popWindow.setCallBack(new ResultCallback<Integer>() {
                    @Override
                    public void onResult(boolean result, Integer data) {
                        // A menu pick acts only when application.isGuest(true, ...) returns false.
                        if (!application.isGuest(true, MallActivity.this)) {
                            // Index 0 is the first menu entry and opens the task screen with the
                            // cached points; any other index shows the in-development dialog.
                            if (data == 0) {
                                TaskActivity.openWithIntegral(context, integral);
                            } else {
                                developingDialog();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_exchange_records:
                // The exchange records screen opens only when isGuest returns false.
                if (!application.isGuest(true, this))
                    startActivity(new Intent(this, GoodsExListActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Uses the same prefix and colour span as showMallInfo; an absent "data" extra shows
            // 0.
            SpannableString integralString = new SpannableString("当前积分" + data.getIntExtra("data", 0));
            integralString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.R)), 4,
                    integralString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvIntegral.setText(integralString);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void developingDialog() {
        // A message dialog with a single button labelled from R.string.sure.
        AlertDialog dialog = new AlertDialog(this, "程序猿开发中", new String[]{getString(R.string.sure)});
        dialog.show();
    }
}
