/*
 * Shows one food shop's detail screen for the shop id in the launching intent. It loads the
 * detail, the comments and a recommendation list through FoodService, and binds them into text
 * views, two lists, a static map preview and an expandable opening-hours text. The detail callback
 * stores lat/lng before it asks for the map, and the map, navigation and edit actions all read
 * those fields. The collection button's view tag carries the collect status from the detail
 * response to each toggle request. Photos come from a picker or the camera, are compressed,
 * uploaded as multipart, and the returned image names are then submitted for this shop.
 */
package com.garvenix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvenix.R;
import com.garvenix.adapter.FoodCommentAdapter;
import com.garvenix.adapter.FoodRecommendAdapter;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.bean.FoodDetailBean;
import com.garvenix.bean.FoodRecommendBean;
import com.garvenix.bean.OpenBean;
import com.garvenix.bean.ResultImage;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CameraUtil;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ISImageLoader;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.ImageCompressUtil;
import com.garvenix.util.ImgSelConfig;
import com.garvenix.util.MapHelper;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.TimeFormatUtil;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ExpandableTextView;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.PhotoDialog;
import com.garvenix.widget.dialog.ShareDialog;
import com.garvenix.widget.expand.ExpandableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * FoodDetailPermissions dispatches the request for the methods this annotation marks.
 * The methods it annotates must not be private.
 */
@RuntimePermissions
public class FoodDetailActivityNew extends BaseActivity implements GoogleMap.OnMapClickListener, OnMapReadyCallback {

    /**
     * Intent extra key for the shop id. The value read back under this key is sent as "food_id" in
     * each request and passed on to the report, edit, comment, image and share screens.
     */
    private static final String ARG_SHOP_ID = "shop_id";

    /**
     * The ButterKnife-bound views below map layout ids to fields; the names in R.id must exist in
     * activity_food_detail.
     */
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_custom_made)
    TextView tvCustomMade;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_name_en)
    TextView tvShopNameEn;
    @BindView(R.id.tv_shop_type)
    TextView tvShopType;
    @BindView(R.id.tv_shop_status)
    TextView tvShopStatus;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_view_comment)
    TextView tvViewComment;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_bus)
    TextView tvBus;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    /**
     * Retrofit-style service created in onCreate; every network call in this class goes through
     * it.
     */
    private FoodService foodService;
    private FoodCommentAdapter foodCommentAdapter;
    private FoodRecommendAdapter foodRecommendAdapter;
    @BindView(R.id.layout_open)
    LinearLayout layoutOpen;
    @BindView(R.id.expandLayout)
    ExpandableLayout expandLayout;
    @BindView(R.id.tv_comment_bottom)
    TextView tvCommentBottom;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.expandTextView)
    ExpandableTextView expandTextView;

    /**
     * Phone number set by bindDetail from the detail response and read when tv_tel is tapped.
     */
    private String tel;
    /**
     * Base image URL from the detail response; a size suffix is appended before use, "800_600.jpg"
     * for the header logo and "200_200.jpg" for the share thumbnail.
     */
    private String shareImageUrl;
    /**
     * Picker settings built once in onCreate; maxNum(9) is applied each time the picker is opened.
     */
    private ImgSelConfig.Builder ISBuilder;
    private ISImageLoader loader;
    private ImageCacheDir fileCache;
    /**
     * Created lazily on the first showPhotoDialog call and reused afterwards, so its callback is
     * registered only once.
     */
    private PhotoDialog photoDialog;
    /**
     * File the camera writes into. It is saved in onSaveInstanceState and restored in onCreate, so
     * the camera result can still find the file if the activity was recreated while the camera was
     * open.
     */
    private String imagePath;
    /**
     * Shop coordinates, 0 until the detail response arrives; the map is only requested after
     * bindDetail has set them.
     */
    private double lat = 0, lng = 0;

    /**
     * Launch helper; the recommendation list also calls it, opening another detail screen on top
     * of this one for the tapped shop.
     */
    public static void start(Context context, String shopId) {
        Intent intent = new Intent(context, FoodDetailActivityNew.class);
        intent.putExtra(ARG_SHOP_ID, shopId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_food_detail;
    }

    /**
     * Sets up lists, navigation, the picker and then starts all loading through bindData; setup
     * must finish before bindData because the callbacks write into these adapters and views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path first so a pending camera result in onActivityResult
        // uses the same file.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        DensityUtil.StatusBarLightMode(this);
        foodService = ApiClient.getInstance().create(FoodService.class);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        // Recommendations are laid out in two columns, comments in a single vertical list.
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        foodCommentAdapter = new FoodCommentAdapter();
        foodRecommendAdapter = new FoodRecommendAdapter();
        rvComment.setAdapter(foodCommentAdapter);
        rvRecommend.setAdapter(foodRecommendAdapter);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View view) {
                finish();
            }
        });
        setNavigationRightIcon(R.mipmap.details_help, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View view) {
                // Guests are stopped by isGuest before reaching the report screen; the check runs
                // on every tap, not once at creation.
                if (!application.isGuest(true, FoodDetailActivityNew.this)) {
                    ReportActivity.start(FoodDetailActivityNew.this, "6", getIntent().getStringExtra(ARG_SHOP_ID), false);
                }
            }
        });
        setNavigationBarColor(R.color.W);
        fileCache = new ImageCacheDir(this);
        //图片选择器使用的图片加载器
        loader = new ISImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.loadImage(context, path, imageView);
            }
        };
        ISBuilder = new ImgSelConfig.Builder(loader).multiSelect(true).needCamera(false).title(getString(R.string.all_images));
        // A tap on a recommendation opens that shop's detail using the id of the tapped item.
        rvRecommend.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                FoodRecommendBean bean = foodRecommendAdapter.getItem(position);
                start(FoodDetailActivityNew.this, bean.getId());
            }
        });
        bindData();
    }

    /**
     * Fills the static promotion texts, then fires three independent requests: detail, comments
     * and, when a stored location exists, recommendations. Only the detail request shows and
     * dismisses the loading dialog.
     */
    private void bindData() {
        SpannableString promotionString = new SpannableString("曝光增加\n451%");
        // The 12dp span covers characters 0 to 3, the four-character label before the newline; the
        // percentage line keeps the TextView's own size.
        promotionString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString customMadeString = new SpannableString("转换提升\n367%");
        customMadeString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString upString = new SpannableString("客流提升\n133%");
        upString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPromotion.setText(promotionString);
        tvCustomMade.setText(customMadeString);
        tvUp.setText(upString);

        showDialog(getString(R.string.loading_new));
        // user_id is added only when AppGlobals.userId is non-empty, so guest requests send just
        // food_id.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("food_id", getIntent().getStringExtra(ARG_SHOP_ID));
        if (!TextUtils.isEmpty(AppGlobals.userId)) {
            params.put("user_id", AppGlobals.userId);
        }
        // Each request is subscribed with the activity's lifeCycleSubject and the DESTROY event,
        // the same pattern used for every call in this class.
        NetUtils.subscribe4(foodService.detail(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<FoodDetailBean>(this) {

            @Override
            public void onSuccess(String message, FoodDetailBean result) {
                bindDetail(message, result);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(FoodDetailActivityNew.this.context, message);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            public void bindDetail(String message, FoodDetailBean bean) {
                // The root layout is made visible only here, so a failed detail request leaves the
                // content hidden and only a toast appears.
                layoutRoot.setVisibility(View.VISIBLE);
                setNavigationTitle(bean.getTitle());
                shareImageUrl = bean.getImage();
                GlideUtil.loadImage(FoodDetailActivityNew.this, shareImageUrl + "800_600.jpg", ivLogo);

                // Only the "$" at index 0 gets the 10dp span; for a price of 25 the text is "$25"
                // with the dollar sign drawn smaller than the digits.
                SpannableString priceString = new SpannableString(String.format("%s%s", "$", bean.getPrice()));
                priceString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(priceString);

                tvImageCount.setText(String.format("%s%s%s", "共", bean.getImg_count(), "张"));
                tvShopName.setText(String.format("%s", bean.getTitle()));
                tvShopNameEn.setText(String.format("%s", bean.getTitle_en()));
                tvShopType.setText(String.format("%s", bean.getCategory_title()));
                ratingBar.setRating(bean.getStar());
                tvStar.setText(String.format("%s%s", bean.getStar(), "分"));
                tvLocation.setText(String.format("%s", bean.getAddress()));
                tel = bean.getTel();
                tvTel.setText(String.format("%s", tel));
                tvBus.setText(String.format("%s", bean.getBus()));
                tvCommentBottom.setText(String.format("%s%s%s", "评论", "·", bean.getComments()));
                // The "view all comments" link is made visible only when the count is above zero;
                // otherwise it keeps the visibility set in the layout.
                if (bean.getComments() > 0) {
                    tvViewComment.setVisibility(View.VISIBLE);
                    tvViewComment.setText(String.format("%s%s%s", "查看全部", bean.getComments(), "条评论"));
                }
                // A status of 0 shows the plain like icon and any other value the highlighted one;
                // the Integer is kept in the view tag for doCollection to send and flip.
                int collectStatus = bean.getCollect_status();
                tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, collectStatus == 0 ? R.mipmap.food_icon_like : R.mipmap.food_icon_like_click, 0, 0);
                tvCollection.setTag(collectStatus);

                // Stored before getMapAsync below, because onMapReady places the marker from these
                // fields.
                lat = bean.getLat();
                lng = bean.getLng();

                List<OpenBean> list = bean.getOpen();
                // With no opening entries the whole hours block is hidden and tvShopStatus is left
                // with its layout text.
                if (list == null || list.size() <= 0) {
                    layoutOpen.setVisibility(View.GONE);
                } else {
                    // 拼接每周营业时间，并根据今天的时段判断当前营业状态
                    String currentDay = TimeFormatUtil.getWeekdayNumber(System.currentTimeMillis());
                    StringBuilder sb = new StringBuilder();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OpenBean openBean = list.get(i);
                        // An is_close value of "1" marks the day as closed; any other value is
                        // treated as open and its time ranges are printed.
                        boolean close = "1".equals(openBean.getIs_close());
                        String first_start = openBean.getFirst_start();
                        String first_end = openBean.getFirst_end();
                        String second_start = openBean.getSecond_start();
                        String second_end = openBean.getSecond_end();
                        if (close) {
                            sb.append("歇业  ");
                        } else {
                            // When both second-range bounds exist, that range is written before
                            // the first. Example: first 11:00-14:00, second 17:00-21:00, week "1"
                            // gives "17:00-21:00  11:00-14:00  星期一".
                            if (!TextUtils.isEmpty(second_start) && !TextUtils.isEmpty(second_end)) {
                                sb.append(second_start).append("-").append(second_end).append("  ");
                            }
                            sb.append(first_start).append("-").append(first_end).append("  ");
                        }
                        // The weekday label is appended after the times; a week value outside "1"
                        // to "7" adds no label.
                        switch (openBean.getWeek()) {
                            case "1":
                                sb.append("星期一");
                                break;
                            case "2":
                                sb.append("星期二");
                                break;
                            case "3":
                                sb.append("星期三");
                                break;
                            case "4":
                                sb.append("星期四");
                                break;
                            case "5":
                                sb.append("星期五");
                                break;
                            case "6":
                                sb.append("星期六");
                                break;
                            case "7":
                                sb.append("星期天");
                                break;
                        }
                        // Newlines go between entries only, so the text has no trailing blank
                        // line.
                        if (i != size - 1) {
                            sb.append("\n");
                        }
                        // Only the entry for today sets the shop status badge; other days only
                        // contribute text.
                        if (currentDay.equals(openBean.getWeek())) {
                            Calendar calendar = Calendar.getInstance();
                            // Current time is built as hour plus ":" plus minute, for example
                            // "14:30", and passed to isInTimeRange with a "start-end" range
                            // string.
                            String currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                            if (close) {
                                tvShopStatus.setText(String.format("%s", "歇业"));
                                tvShopStatus.setBackgroundResource(R.drawable.shape_shop_close);
                            } else {
                                boolean open;
                                // If either second bound is empty only the first range is checked;
                                // otherwise the shop counts as open when the time falls in either
                                // range.
                                if (TextUtils.isEmpty(second_start) || TextUtils.isEmpty(second_end)) {
                                    open = TimeFormatUtil.isInTimeRange(first_start + "-" + first_end, currentTime);
                                } else {
                                    open = TimeFormatUtil.isInTimeRange(first_start + "-" + first_end, currentTime) ||
                                            TimeFormatUtil.isInTimeRange(second_start + "-" + second_end, currentTime);
                                }
                                tvShopStatus.setText(String.format("%s", open ? "营业" : "歇业"));
                                tvShopStatus.setBackgroundResource(open ? R.drawable.shape_shop_open : R.drawable.shape_shop_close);
                            }
                        }
                    }
                    expandTextView.setText(sb);
                }
                // The map is requested only after the detail has set lat/lng; the cast expects the
                // layout's map fragment to be a SupportMapFragment.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(FoodDetailActivityNew.this);
            }
        });

        // Comments are requested with type 1; failures are ignored, leaving the comment list
        // empty.
        HashMap<String, Object> params1 = new HashMap<>(2);
        params1.put("food_id", getIntent().getStringExtra(ARG_SHOP_ID));
        params1.put("type", 1);
        NetUtils.subscribe4(foodService.comments(params1), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<FoodCommentBean>>(this) {
            @Override
            public void onSuccess(String message, List<FoodCommentBean> result) {
                bindComments(message, result);
            }

            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onCallback() {

            }

            public void bindComments(String message, List<FoodCommentBean> list) {
                foodCommentAdapter.setNewData(list);
            }
        });
        // Recommendations are only requested when the config value "lat_lng" is non-empty; it is
        // split on commas and the first two parts are passed as the two arguments of recommend.
        String latLng = (String) application.getConfigUtil().getValue("lat_lng");
        if (!TextUtils.isEmpty(latLng)) {
            String[] strings = latLng.split(",");
            NetUtils.subscribe4(foodService.recommend(strings[0], strings[1]), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<FoodRecommendBean>>(this) {
                @Override
                public void onSuccess(String message, List<FoodRecommendBean> result) {
                    bindRecommend(message, result);
                }

                @Override
                public void onFail(int code, String message) {
                }

                @Override
                public void onCallback() {

                }

                public void bindRecommend(String message, List<FoodRecommendBean> list) {
                    // setNewData replaces the list contents rather than appending.
                    foodRecommendAdapter.setNewData(list);
                }
            });
        }
    }

    /**
     * All gestures are disabled, so the map is a fixed preview; a tap goes to onMapClick instead.
     * The camera is moved to the shop at zoom 12, and the navigation icon appears only once the
     * map is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.setOnMapClickListener(this);
        LatLng latLng = new LatLng(lat, lng);
        // The marker title reads the shop name from tvShopName, already filled by bindDetail
        // before the map was requested.
        googleMap.addMarker(new MarkerOptions().position(latLng).title(String.format("%s%s", "Marker in", tvShopName.getText().toString())));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        ivNav.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped position is ignored; the full map opens on the stored shop coordinates, name
        // and address.
        MapActivity.start(this, lat, lng, tvShopName.getText().toString(), tvLocation.getText().toString(), "");
    }

    @OnClick({R.id.tv_tel, R.id.tv_shop_name, R.id.tv_upload, R.id.tv_comment, R.id.tv_share, R.id.tv_collection, R.id.iv_logo, R.id.btn_more, R.id.btn_together, R.id.layout_expand_header, R.id.tv_view_comment, R.id.iv_nav})
    public void onClick(View view) {
        // Actions that create content or open other user screens are wrapped in isGuest checks;
        // dialing, the image list, the hours toggle, navigation and the collection tap (checked
        // inside doCollection) are not.
        switch (view.getId()) {
            case R.id.tv_tel:
                tel(tel);
                break;
            case R.id.tv_shop_name:
                if (!application.isGuest(true, this)) {
                    // Coordinates are formatted with "%f", giving six decimals: lat 1.5 and lng
                    // 103.8 become "1.500000,103.800000".
                    ModifyShopActivity.start(this, getIntent().getStringExtra(ARG_SHOP_ID), String.format("%f%s%f", lat, ",", lng),
                            tvShopName.getText().toString(), tvShopNameEn.getText().toString(),
                            tvLocation.getText().toString(), 0);
                }
                break;
            case R.id.tv_upload:
                showPhotoDialog();
                break;
            case R.id.tv_comment:
                if (!application.isGuest(true, this)) {
                    FoodJudgeActivity.start(this, getIntent().getStringExtra(ARG_SHOP_ID),
                            tvShopName.getText().toString(), 0);
                }
                break;
            case R.id.tv_share:
                if (!application.isGuest(true, this)) {
                    showShareDialog();
                }
                break;
            case R.id.tv_collection:
                doCollection();
                break;
            case R.id.iv_logo:
                ImageListActivity.start(this, getIntent().getStringExtra(ARG_SHOP_ID));
                break;
            case R.id.btn_more:
                // Both btn_more and btn_together open the dial dialog with the same fixed number,
                // not the shop's tel.
                tel("800-555-0100");
                break;
            case R.id.btn_together:
                tel("800-555-0100");
                break;
            case R.id.layout_expand_header:
                // The arrow icon is chosen after toggle, so it reflects the new expanded state.
                expandLayout.toggle();
                tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, expandLayout.isExpanded() ?
                        R.mipmap.set_arrow_click : R.mipmap.set_arrow, 0);
                break;
            case R.id.tv_view_comment:
                if (!application.isGuest(true, this)) {
                    FoodJudgeListActivity.startActivity(this, getIntent().getStringExtra(ARG_SHOP_ID), 0);
                }
                break;
            case R.id.iv_nav:
                // The same "%f,%f" coordinate string used for editing is handed to MapHelper.
                MapHelper.openGoogleMaps(this, String.format("%f%s%f", lat, ",", lng));
                break;
        }
    }

    /**
     * Reassigned on every tel call; only the latest dialog is referenced.
     */
    private AlertDialog telAlert;

    private void tel(final String tel) {
        // 每次重建对话框，保证显示的号码与拨打的号码一致
        telAlert = new AlertDialog(this, String.format("%s%s", "是否拨打：", tel), new String[]{getString(R.string.cancel), getString(R.string.sure)});
        // The number is dialed only when the dialog reports success, and a statistics event is
        // recorded after each dial.
        telAlert.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean success, Integer index) {
                if (success) {
                    CommonUtils.tel(context, tel);
                    StatisticsHelper.recordEvent(context, "event_tel", "拨打电话");
                }
            }
        });
        telAlert.show();
    }

    /**
     * Builds a share page URL from the shop id and current user id and a 200x200 thumbnail URL,
     * then shows the share dialog. The SMS body is the shop name directly followed by the URL with
     * no separator.
     */
    private void showShareDialog() {
        if (!application.isGuest(true, this)) {
            final String url = String.format("https://www.app.example/html/sharefood/index.html?food_id=%s&user_id=%s", getIntent().getStringExtra(ARG_SHOP_ID), AppGlobals.userId);
            final String shareImageUrl = this.shareImageUrl + "200_200.jpg";
            final ShareDialog shareDialog = new ShareDialog(this, tvShopName.getText().toString(), tvShopType.getText().toString(), url, shareImageUrl);
            shareDialog.setSmsBody(tvShopName.getText().toString() + url);
            // The dialog is dismissed on complete, error and cancel alike; only a completed share
            // also runs CommonUtils.runTask with 1.
            shareDialog.setShareListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    CommonUtils.runTask(context, 1, lifeCycleSubject, LifeCycleEvent.DESTROY);
                    shareDialog.dismiss();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareDialog.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareDialog.dismiss();
                }
            });
            shareDialog.show();
        }
    }

    /**
     * Toggles the like state on the server. The button is disabled for the whole request and
     * re-enabled in onCallback, which keeps a second tap from sending the same status twice.
     */
    private void doCollection() {
        if (!application.isGuest(true, this)) {
            tvCollection.setEnabled(false);
            HashMap<String, Object> params = new HashMap<>(3);
            params.put("food_id", getIntent().getStringExtra(ARG_SHOP_ID));
            params.put("user_id", AppGlobals.userId);
            // Sends the status as it was before the toggle, read from the tag set by bindDetail or
            // by the last successful toggle.
            params.put("collect_status", tvCollection.getTag());
            NetUtils.subscribe4(foodService.collect(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(this) {
                @Override
                public void onSuccess(String message, List<String> result) {
                    handleCollectResult(message, result);
                }

                @Override
                public void onFail(int code, String message) {
                    ToastUtil.showToast(FoodDetailActivityNew.this.context, message);
                }

                @Override
                public void onCallback() {
                    tvCollection.setEnabled(true);
                }

                public void handleCollectResult(String message, List<String> list) {
                    // Flips the tag only after success: a tag of 0 switches to the highlighted
                    // icon and becomes 1, any other value switches back and becomes 0. On failure
                    // the tag and icon stay as they were.
                    final int status = (Integer) tvCollection.getTag();
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, status == 0 ? R.mipmap.food_icon_like_click : R.mipmap.food_icon_like, 0, 0);
                    tvCollection.setTag(status == 0 ? 1 : 0);
                    ToastUtil.showToast(FoodDetailActivityNew.this.context, message);
                }
            });
        }
    }

    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean success, Integer index) {
                    // Index 0 opens the picker with up to 9 images and request code 200; index 1
                    // asks for camera and storage permissions, which leads to needSomePermission.
                    // The dialog is dismissed after either choice.
                    switch (index) {
                        case 0:
                            ImgSelActivity.startActivity(FoodDetailActivityNew.this, ISBuilder.maxNum(9).build(), 200);
                            break;
                        case 1:
                            FoodDetailPermissions.requestPermission(FoodDetailActivityNew.this);
                            break;
                    }
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    /**
     * Package-private so the generated FoodDetailPermissions class can call it once the listed
     * permissions are granted. A fresh random path is stored in imagePath before the camera
     * starts, so the result handler compresses that file.
     */
    @NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needSomePermission() {
        imagePath = fileCache.newRandomImagePath();
        CameraUtil.startCamera(this, imagePath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera path across recreation under the same key read in onCreate.
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result to the generated helper, which decides whether
        // needSomePermission runs.
        FoodDetailPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches compress each image into a new random file, with 800 and 800 passed as the
        // target size, then upload the compressed paths. Results that are not RESULT_OK upload
        // nothing.
        switch (requestCode) {
            // 拍照返回
            case 42:
                if (resultCode == RESULT_OK) {
                    String filePath = ImageCompressUtil.compressImage(imagePath, fileCache.newRandomImagePath(), 800, 800);
                    List<String> list = new ArrayList<>(1);
                    list.add(filePath);
                    upLoad(list);
                }
                break;
            case 200:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns its selected paths in the "result" string list extra;
                    // each one is compressed separately.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    List<String> list = new ArrayList<>(pathList.size());
                    for (String path : pathList) {
                        String filePath = ImageCompressUtil.compressImage(path, fileCache.newRandomImagePath(), 800, 800);
                        list.add(filePath);
                    }
                    upLoad(list);
                }
                break;
        }
    }

    /**
     * A null or empty list does nothing and shows no dialog. Otherwise the images are uploaded
     * with type "2", and on success the returned names are submitted through postImages.
     */
    private void upLoad(List<String> pathList) {
        if (pathList != null && !pathList.isEmpty()) {
            showDialog(getString(R.string.uploading), false);
            HashMap<String, String> params = new HashMap<>(1);
            params.put("type", "2");
            NetUtils.subscribe4(foodService.upload(NetUtils.buildMultipartWithImages(params, pathList)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<ResultImage>(this) {
                @Override
                public void onSuccess(String message, ResultImage result) {
                    submitUploadedImages(message, result);
                }

                @Override
                public void onFail(int code, String message) {
                    ToastUtil.showToast(FoodDetailActivityNew.this.context, message);
                }

                @Override
                public void onCallback() {
                    dismissDialog();
                }

                public void submitUploadedImages(String message, ResultImage result) {
                    // The returned img values are joined with commas, for example ["a.jpg",
                    // "b.jpg"] becomes "a.jpg,b.jpg". A null image list submits nothing.
                    if (result.getImage() != null) {
                        StringBuilder sb = new StringBuilder();
                        int size = result.getImage().size();
                        for (int i = 0; i < size; i++) {
                            sb.append(result.getImage().get(i).getImg());
                            if (i != size - 1) {
                                sb.append(",");
                            }
                        }
                        postImages(sb.toString());
                    }
                }
            });
        }
    }

    /**
     * Second step of the upload: associates the joined image names with this shop. Success and
     * failure both show the server message, and onCallback dismisses the uploading dialog again.
     */
    private void postImages(final String url) {
        NetUtils.subscribe4(foodService.imageSubmit(url, getIntent().getStringExtra(ARG_SHOP_ID)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(this) {
            @Override
            public void onSuccess(String message, List<String> result) {
                handleImageSubmitResult(message, result);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(FoodDetailActivityNew.this.context, message);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            public void handleImageSubmitResult(String message, List<String> list) {
                ToastUtil.showToast(FoodDetailActivityNew.this.context, message);
            }
        });
    }
}
