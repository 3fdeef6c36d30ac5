/*
 * Shows one discount in detail: reads the discount id and optional sharing ids from the launching
 * intent, requests the detail from DiscountService, and fills in shop info, a photo list and
 * optional game and share entries. A local login broadcast reloads the same data. Clicks open the
 * map, a call confirmation, the shop page or an H5 game, or start the share flow. In that flow,
 * loadShareData fetches a ShareBean, showAlertDialog picks the text and buttons from shareType,
 * and confirming may open ShareActivity for a result. Fields such as tel, shop_id, lat, lng and
 * shopImage are filled by the detail response and read by the click handlers, so those handlers
 * depend on the detail having loaded.
 */
package com.garvenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garvenix.R;
import com.garvenix.adapter.MultiImageAdapter;
import com.garvenix.bean.DiscountDetailBean;
import com.garvenix.bean.MultiImageBean;
import com.garvenix.bean.ShareBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.DiscountService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.SizedDividerProvider;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ScrollViewEx;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscountDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. Both start overloads set the discount id, but only the five-argument
     * start sets the other three, so loadData otherwise reads them as null and skips them.
     */
    private static final String ARG_DISCOUNT_ID = "discount_id";
    private static final String ARG_PID = "pid";
    private static final String ARG_GRAND_ID = "grand_id";
    private static final String ARG_DEVICE_ID = "device_id";

    /**
     * Passed to ShareActivity and matched in onActivityResult to detect a completed share.
     */
    private static final int REQUEST_CODE_SHARE = 666;

    @BindView(R.id.scrollView)
    ScrollViewEx scrollView;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_distance)
    TextView tvShopDistance;
    @BindView(R.id.tv_shop_brows)
    TextView tvShopBrows;
    @BindView(R.id.tv_shop_share)
    TextView tvShopShare;
    @BindView(R.id.tv_shop_desc)
    TextView tvShopDesc;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.layout_game)
    LinearLayout layoutGame;
    @BindView(R.id.tv_shop_discount_desc)
    TextView tvShopDiscountDesc;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.layout_shop)
    LinearLayout layoutShop;

    /**
     * Filled from the detail response. "0" hides the shop entry; any other value is passed to
     * FoodDetailActivityNew when that entry is tapped.
     */
    String shop_id;
    //H5游戏URL
    private String h5Game;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver broadcastReceiver;
    private MultiImageAdapter imageAdapter;

    /**
     * Opens the detail with only a discount id; no share-attribution extras are added.
     */
    public static void start(Context context, String discountId) {
        Intent starter = new Intent(context, DiscountDetailActivity.class);
        starter.putExtra(ARG_DISCOUNT_ID, discountId);
        context.startActivity(starter);
    }

    /**
     * Also carries pid, grand_id and device_id, which loadData forwards as pid, grand_id and
     * share_did whenever they are non-empty.
     */
    public static void start(Context context, String discountId, String pid, String grand_id, String device_id) {
        Intent starter = new Intent(context, DiscountDetailActivity.class);
        starter.putExtra(ARG_DISCOUNT_ID, discountId);
        starter.putExtra(ARG_GRAND_ID, grand_id);
        starter.putExtra(ARG_PID, pid);
        starter.putExtra(ARG_DEVICE_ID, device_id);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_discount_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isOK, View obj) {
                finish();
            }
        });
        setNavigationTitle(R.string.shop_discount);
        setNavigationBarColor(R.color.W);
        DensityUtil.StatusBarLightMode(this);

        // The adapter shows photo groups as rows in a vertical list, with 10dp dividers in the W
        // color between rows.
        rvPhoto.setLayoutManager(new LinearLayoutManager(this));
        imageAdapter = new MultiImageAdapter();
        rvPhoto.setAdapter(imageAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new SizedDividerProvider(DensityUtil.dip2px(this, 10), ContextCompat.getColor(this, R.color.W)));
        rvPhoto.addItemDecoration(itemDecoration);
        // The tapped position is an adapter row, not an image index. So every group's URLs are
        // first flattened into one list, letting the viewer page across all photos. iv_photo
        // passes the position unchanged, while the two paired ids pass it through
        // CommonUtils.adjustIndex with true for the first image and false for the second, plus the
        // total image count.
        rvPhoto.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> imageUrls = new ArrayList<>();
                for (MultiImageBean bean : imageAdapter.getData()) {
                    imageUrls.addAll(bean.data);
                }
                switch (view.getId()) {
                    case R.id.iv_photo:
                        ImageViewerActivity.start(DiscountDetailActivity.this.context, position, imageUrls);
                        break;
                    case R.id.iv_photo_first:
                        ImageViewerActivity.start(DiscountDetailActivity.this.context, CommonUtils.adjustIndex(true, position, imageUrls.size()), imageUrls);
                        break;
                    case R.id.iv_photo_second:
                        ImageViewerActivity.start(DiscountDetailActivity.this.context, CommonUtils.adjustIndex(false, position, imageUrls.size()), imageUrls);
                        break;
                }
            }
        });

        // After an "action_login" local broadcast the detail is fetched again, so the new request
        // includes user_id once AppGlobals.userId is set.
        final IntentFilter intentFilter = new IntentFilter("action_login");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        // The receiver is registered before this first load, so any login broadcast from here on
        // also triggers a reload.
        loadData();
    }

    /**
     * Builds the request parameters and fetches the detail. The loading dialog shown here is
     * closed in onCallback. Optional parameters are left out when empty rather than sent as empty
     * values.
     */
    private void loadData() {
        showDialog(getString(R.string.loading_new));
        HashMap<String, Object> params = new HashMap<>();
        params.put("food_id", getIntent().getStringExtra(ARG_DISCOUNT_ID));
        params.put("deviceid", Build.SERIAL);
        if (!TextUtils.isEmpty(AppGlobals.userId)) {
            params.put("user_id", AppGlobals.userId);
        }
        // lat_lng is stored as "lat,lng". For example, "22.5,114.0" sends lat "22.5" and lng
        // "114.0", both as strings.
        String latLng = (String) application.getConfigUtil().getValue("lat_lng");
        if (!TextUtils.isEmpty(latLng)) {
            String[] temp = latLng.split(",");
            params.put("lat", temp[0]);
            params.put("lng", temp[1]);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ARG_PID))) {
            params.put("pid", getIntent().getStringExtra(ARG_PID));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ARG_GRAND_ID))) {
            params.put("grand_id", getIntent().getStringExtra(ARG_GRAND_ID));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ARG_DEVICE_ID))) {
            params.put("share_did", getIntent().getStringExtra(ARG_DEVICE_ID));
        }

        // lifeCycleSubject and LifeCycleEvent.DESTROY tie this request to the activity's destroy
        // event. onSuccess casts the result to DiscountDetailBean before binding.
        NetUtils.subscribe4(ApiClient.getInstance().create(DiscountService.class).detail(params),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object result) {
                        bindDetail(msg, (DiscountDetailBean) result);
                    }

                    @Override
                    public void onCallback() {
                        DiscountDetailActivity.this.dismissDialog();
                    }

                    @Override
                    public void onFail(int errCo, String msg) {
                        ToastUtil.showToast(DiscountDetailActivity.this.context, msg);
                    }

                    public void bindDetail(String msg, DiscountDetailBean data) {
                        // The content scroll view becomes visible only once detail data has
                        // arrived.
                        scrollView.setVisibility(View.VISIBLE);
                        // shopImage, lat and lng are kept for the share screen and the map, which
                        // read them later.
                        shopImage = data.getCover();
                        lat = data.getLat();
                        lng = data.getLng();
                        // The suffix "800_600.jpg" is appended to the cover URL with no separator.
                        GlideUtil.load(DiscountDetailActivity.this.context, shopImage + "800_600.jpg", ivPhoto);
                        tvShopDistance.setText(String.format("%s", CommonUtils.formatDistance(data.getDistance())));
                        tvShopName.setText(String.format("%s", data.getTitle()));
                        tvShopDesc.setText(String.format("%s", data.getIntroduce()));
                        tvShopAddress.setText(String.format("%s", data.getAddress()));
                        tvShopBrows.setText(String.format(getString(R.string.view), data.getBrowse()));
                        // These flags are strings: only "1" shows the share and game entries. Any
                        // other value, including null, hides them.
                        tvShopShare.setVisibility("1".equals(data.getHas_gold()) ? View.VISIBLE : View.GONE);
                        layoutGame.setVisibility("1".equals(data.getHas_game()) ? View.VISIBLE : View.GONE);
                        tvShopDiscountDesc.setText(String.format("%s", data.getInfo()));
                        // CommonUtils.groupImages turns the flat image list into the groups that
                        // MultiImageAdapter shows as rows.
                        imageAdapter.setNewData(CommonUtils.groupImages(data.getImages()));
                        tel = data.getTel();
                        shop_id = data.getDelicacy_id();
                        // A shop id of "0" hides the shop entry; any other value, including null,
                        // shows it.
                        layoutShop.setVisibility("0".equals(shop_id) ? View.GONE : View.VISIBLE);
                        h5Game = data.getH5game();
                    }
                });
    }

    /**
     * Created on the first tel() call and reused afterwards. Its message text is built once, from
     * the tel value current at that first call.
     */
    private AlertDialog telAlert;
    String tel;

    private void tel() {
        if (telAlert == null) {
            telAlert = new AlertDialog(this, String.format("%s%s", "是否拨打：", tel), new String[]{getString(R.string.cancel), getString(R.string.sure)});
        }
        // The callback is set again on every call. Only a confirm (isOK) dials the number and
        // records the event_tel statistic.
        telAlert.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean isOK, Integer obj) {
                if (isOK) {
                    CommonUtils.tel(context, tel);
                    StatisticsHelper.recordEvent(context, "event_tel", "拨打电话");
                }
            }
        });
        telAlert.show();
    }

    @OnClick({R.id.tv_shop_address, R.id.iv_contact, R.id.layout_shop, R.id.layout_game, R.id.tv_shop_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_address:
                // Uses lat and lng from the detail response, which stay 0.0 until it arrives,
                // together with the name and address text currently shown.
                MapActivity.start(this, lat, lng, tvShopName.getText().toString(), tvShopAddress.getText().toString(), "");
                break;
            case R.id.iv_contact:
                tel();
                break;
            case R.id.layout_shop:
                FoodDetailActivityNew.start(this, shop_id);
                break;
            case R.id.layout_game:
                // The game and share entries act only when application.isGuest(true, this) returns
                // false.
                if (!application.isGuest(true, this)) {
                    AlertDialog alert = new AlertDialog(this, "该游戏只能到店玩且只能玩一次，确定玩？", new String[]{
                            getString(R.string.cancel), getString(R.string.sure)});
                    alert.setCallBack(new ResultCallback<Integer>() {
                        @Override
                        public void onResult(boolean isOK, Integer obj) {
                            if (isOK) {
                                WebActivity.loadUrl(context, h5Game);
                            }
                        }
                    });
                    alert.show();
                }
                break;
            case R.id.tv_shop_share:
                if (!application.isGuest(true, this)) {
                    // Share data is fetched once. Later taps reuse mShareBean and the current
                    // shareType, so a completed share, which sets shareType to 6, is reflected
                    // without a new request.
                    if (mShareBean == null) {
                        loadShareData();
                    } else {
                        showAlertDialog();
                    }
                }
                break;
        }
    }

    private ShareBean mShareBean;
    /**
     * Share state taken from ShareBean.getType and replaced with 6 after a completed share;
     * showAlertDialog chooses its text and buttons from it.
     */
    private int shareType;
    private String shopImage;
    private double lat;
    private double lng;

    /**
     * Requests this discount's share state with the user id and Build.SERIAL. On success it stores
     * the bean and type, then shows the share dialog at once.
     */
    private void loadShareData() {
        showDialog(getString(R.string.loading_new));
        NetUtils.subscribe4(ApiClient.getInstance().create(DiscountService.class)
                        .share(getIntent().getStringExtra(ARG_DISCOUNT_ID), AppGlobals.userId, Build.SERIAL),
                lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object result) {
                        bindShare(msg, (ShareBean) result);
                    }

                    @Override
                    public void onCallback() {
                        DiscountDetailActivity.this.dismissDialog();
                    }

                    @Override
                    public void onFail(int errCo, String msg) {
                        ToastUtil.showToast(DiscountDetailActivity.this.context, msg);
                    }

                    public void bindShare(String msg, ShareBean data) {
                        mShareBean = data;
                        shareType = data.getType();
                        showAlertDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the share screen counts. The value 6 has no case in showAlertDialog,
        // so it falls to the default already-shared notice.
        if (requestCode == REQUEST_CODE_SHARE && resultCode == RESULT_OK) {
            shareType = 6;
        }
    }

    /**
     * Cases 1, 2 and 4 are one-button closing notices, 5 asks for confirmation, and 3 reports an
     * earlier share with or without commission. Any other value, such as 6, uses the default
     * notice.
     */
    private void showAlertDialog() {
        CharSequence msg;
        String[] buttons;
        switch (shareType) {
            case 1:
                msg = "对不起您来晚了，本次分享已过有效期，欢迎下次关注！";
                buttons = new String[]{"关闭"};
                break;
            case 2:
                msg = "对不起您来晚了，本次分享佣金池已被分享完毕，欢迎下次关注！";
                buttons = new String[]{"关闭"};
                break;
            case 3:
                buttons = new String[2];
                buttons[0] = "取消";
                // Example: with an amount printed as 5.0, the text contains "$5.0" followed by a
                // five-character closing phrase. The span runs from the "$" to length minus 5, so
                // it colors "$5.0" and leaves that closing phrase uncolored.
                if (mShareBean.getMoney() > 0) {
                    String string = "您已于" + mShareBean.getShare_time() + "分享成功，所得佣金$" + mShareBean.getMoney() + "已计入钱包";
                    SpannableString stringSpan = new SpannableString(string);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ffb32f"));
                    stringSpan.setSpan(span, string.indexOf("$"), string.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msg = stringSpan;
                    buttons[1] = "查看钱包";
                } else {
                    msg = "您已于" + mShareBean.getShare_time() + "分享成功！";
                    buttons[1] = "确定";
                }
                break;
            case 4:
                msg = "对不起，您今日10个分享机会已经被用光啦，明日再来！";
                buttons = new String[]{"关闭"};
                break;
            case 5:
                msg = "一个商家有效期内只能分享一次，确定分享？";
                buttons = new String[]{"取消", "确定"};
                break;
            default:
                msg = "你已经分享过该优惠了。";
                buttons = new String[]{"关闭"};
                break;
        }
        AlertDialog alert = new AlertDialog(this, msg, buttons);
        alert.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean isOK, Integer obj) {
                // Confirming opens ShareActivity for a result only when shareType is 5, or 3 with
                // no commission; for every other type, confirming only closes the dialog.
                if (isOK) {
                    if (shareType == 5) {
                        // The share screen receives the displayed shop name and description text
                        // plus the cover image from the detail response.
                        ShareActivity.start(DiscountDetailActivity.this, mShareBean, getIntent().getStringExtra(ARG_DISCOUNT_ID)
                                , tvShopName.getText().toString(), tvShopDesc.getText().toString(), shopImage, REQUEST_CODE_SHARE);
                    } else if (shareType == 3) { //3.分享成功（有或没有佣金）
                        if (!(mShareBean.getMoney() > 0)) { //分享成功，没有佣金
                            ShareActivity.start(DiscountDetailActivity.this, mShareBean, getIntent().getStringExtra(ARG_DISCOUNT_ID)
                                    , tvShopName.getText().toString(), tvShopDesc.getText().toString(), shopImage, REQUEST_CODE_SHARE);
                        }
                    }
                }
            }
        });
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
