/*
 * Shows the detail page of one travel spot whose id arrives in the launching Intent. onCreate sets
 * up the two lists, the toolbar actions and the image-picker config. bindData then starts three
 * separate requests (detail, comments, nearby recommendations), and their observers fill the
 * views. The detail response stores the phone number, share image, coordinates and collection
 * status in fields that the click handlers, map callbacks and share dialog read later. Photo
 * upload runs from the picker or camera through onActivityResult, then compression, then upload,
 * then a submit of the returned ids.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvenix.R;
import com.garvenix.adapter.FoodCommentAdapter;
import com.garvenix.adapter.FoodRecommendAdapter;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.bean.FoodRecommendBean;
import com.garvenix.bean.OpenBean;
import com.garvenix.bean.ResultImage;
import com.garvenix.bean.TravelDetailBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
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

@RuntimePermissions
public class TravelDetailActivity extends BaseActivity implements GoogleMap.OnMapClickListener, OnMapReadyCallback {

    /**
     * This key names the Intent extra and is also used as the parameter name of the detail request
     * in bindData, so changing it changes what the server receives.
     */
    private static final String ARG_TRAVEL_ID = "travel_id";
    @BindView(R.id.tv_shop_name_en)
    TextView tvShopNameEn;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_type)
    TextView tvShopType;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_custom_made)
    TextView tvCustomMade;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.tv_view_comment)
    TextView tvViewComment;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_shop_status)
    TextView tvShopStatus;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.layout_open)
    LinearLayout layoutOpen;
    @BindView(R.id.tv_comment_bottom)
    TextView tvCommentBottom;
    @BindView(R.id.tv_bus)
    TextView tvBus;
    @BindView(R.id.expandable_text)
    TextView expandableText;
    @BindView(R.id.expand_collapse)
    TextView expandCollapse;
    @BindView(R.id.expandTextViewDesc)
    ExpandableTextView expandTextViewDesc;
    @BindView(R.id.expandTextView)
    ExpandableTextView expandTextView;
    @BindView(R.id.expandLayout)
    ExpandableLayout expandLayout;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.layout_price)
    LinearLayout layoutPrice;
    private TravelService travelService;
    /**
     * Null until the detail response arrives; the tv_tel click passes whatever is stored here to
     * tel().
     */
    private String telNumber;
    /**
     * Replaced by a new dialog on every tel() call, so it only ever refers to the most recent one.
     */
    private AlertDialog telAlert;
    /**
     * Holds an image URL prefix rather than a full URL: ivLogo appends "800_600.jpg" and the share
     * dialog appends "200_200.jpg".
     */
    private String shareImage;
    private PhotoDialog photoDialog;
    /**
     * Shared builder; the gallery branch of the photo dialog sets maxNum(9) on it before each
     * build.
     */
    private ImgSelConfig.Builder ISBuilder;
    private ISImageLoader loader;
    private ImageCacheDir fileCache;
    /**
     * Camera output path, set just before the camera opens and read when its result returns. It is
     * saved in onSaveInstanceState and restored in onCreate because the Activity can be recreated
     * while the camera app is in front.
     */
    private String imagePath;
    private FoodCommentAdapter foodCommentAdapter;
    private FoodRecommendAdapter foodRecommendAdapter;
    /**
     * Stay 0 until the detail response sets them; the map marker, map click, ModifyShop launch and
     * navigation all read these fields.
     */
    private double lat = 0, lng = 0;

    public static void start(Context context, String travelId) {
        Intent intent = new Intent(context, TravelDetailActivity.class);
        intent.putExtra(ARG_TRAVEL_ID, travelId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_travel_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring imagePath first lets a camera result delivered after recreation still find the
        // photo it must compress.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        DensityUtil.StatusBarLightMode(this);
        // Every request in this page goes through this one service instance.
        travelService = ApiClient.getInstance().create(TravelService.class);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        // Recommendations show in a two-column grid; comments use a plain vertical list.
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        foodCommentAdapter = new FoodCommentAdapter();
        foodRecommendAdapter = new FoodRecommendAdapter();
        rvComment.setAdapter(foodCommentAdapter);
        rvRecommend.setAdapter(foodRecommendAdapter);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View data) {
                finish();
            }
        });
        setNavigationBarColor(R.color.W);
        setNavigationRightIcon(R.mipmap.details_help, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View data) {
                // Guests are stopped here, so only signed-in users reach the report screen, which
                // gets the fixed type "8" and this spot's id.
                if (application.isGuest(true, TravelDetailActivity.this)) {
                    return;
                }
                ReportActivity.start(TravelDetailActivity.this, "8", getIntent().getStringExtra(ARG_TRAVEL_ID), false);
            }
        });
        fileCache = new ImageCacheDir(this);
        // The image selector draws its thumbnails through Glide via this loader.
        loader = new ISImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.load(context, path, imageView);
            }
        };
        // The selector allows multi-select but no camera tile, because the photo dialog offers the
        // camera as its own choice.
        ISBuilder = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .needCamera(false)
                .title(getString(R.string.all_images));
        // Tapping a recommendation starts another instance of this same Activity with that item's
        // id, so the pages stack on top of each other.
        rvRecommend.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TravelDetailActivity.start(TravelDetailActivity.this, foodRecommendAdapter.getItem(position).getId());
            }
        });
        bindData();
    }

    /**
     * Fills the fixed promotion texts, then fires three independent requests. Only the detail
     * request shows and dismisses the loading dialog, so the comment and recommendation requests
     * can finish in any order without touching it.
     */
    private void bindData() {
        // 处理展示数据
        SpannableString s1 = new SpannableString("曝光增加\n451%");
        // The span covers characters 0 to 4, which is the four-character label before "\n". It
        // shrinks the label to 12dp (the true flag means dip units), and the percentage line keeps
        // the view's own size. These three texts are fixed and do not come from the server.
        s1.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s2 = new SpannableString("转换提升\n367%");
        s2.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s3 = new SpannableString("客流提升\n133%");
        s3.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPromotion.setText(s1);
        tvCustomMade.setText(s2);
        tvUp.setText(s3);

        // 请求网路数据
        showDialog(getString(R.string.loading_new));
        // Capacity 2 matches the two entries this map can ever hold.
        HashMap<String, Object> param = new HashMap<>(2);
        param.put(ARG_TRAVEL_ID, getIntent().getStringExtra(ARG_TRAVEL_ID));
        // user_id is sent only when a user id is set, so guests request the detail with the travel
        // id alone.
        if (!TextUtils.isEmpty(AppGlobals.userId)) {
            param.put("user_id", AppGlobals.userId);
        }
        // Like every request in this Activity, the subscription is given the lifecycle subject and
        // the DESTROY event.
        NetUtils.subscribe4(travelService.detail(param), lifeCycleSubject,
                LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        showDetail(msg, (TravelDetailBean) data);
                    }

                    @Override
                    public void onCallback() {
                        // Closes the loading dialog opened just before this request.
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // A failed detail load only shows a toast; the page stays hidden and no
                        // retry is made.
                        ToastUtil.showToast(context, msg);
                    }

                    public void showDetail(String msg, TravelDetailBean data) {
                        // The root layout becomes visible only on a successful detail response.
                        // onFail only shows the message, so a failed load leaves the page hidden.
                        layoutRoot.setVisibility(View.VISIBLE);
                        // The title feeds the toolbar and tvShopName, and the share dialog, map
                        // marker and child screens later read it back from tvShopName.
                        setNavigationTitle(data.getTitle());
                        tvShopNameEn.setText(String.format("%s", data.getTitle_en()));
                        telNumber = data.getTel();
                        shareImage = data.getImage();
                        // The stored prefix plus "800_600.jpg" gives the large header image; a tap
                        // on it opens the full image list.
                        GlideUtil.load(TravelDetailActivity.this, shareImage + "800_600.jpg", ivLogo);

                        // INVISIBLE rather than GONE keeps the price block's space, so the layout
                        // does not shift when a spot has no price.
                        if (data.getPrice() <= 0) {
                            layoutPrice.setVisibility(View.INVISIBLE);
                        } else {
                            // For a price of 25 the text becomes "$25", and the span over index 0
                            // to 1 shrinks only the dollar sign to 10dp.
                            SpannableString span = new SpannableString(String.format("%s%s", "$", data.getPrice()));
                            span.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvPrice.setText(span);
                        }

                        // Builds "共N张" from the image count, for example 12 gives "共12张".
                        tvImageCount.setText(String.format("%s%s%s", "共", data.getImg_count(), "张"));
                        tvShopName.setText(String.format("%s", data.getTitle()));
                        tvShopType.setText(String.format("%s%s", "游玩时间：", data.getPlaytime()));
                        ratingBar.setRating(data.getStar());
                        // The numeric star value plus the unit "分", for example 4.5 gives "4.5分";
                        // the rating bar above takes the same value.
                        tvStar.setText(String.format("%s%s", data.getStar(), "分"));
                        tvLocation.setText(String.format("%s", data.getAddress()));
                        tvTel.setText(String.format("%s", data.getTel()));
                        tvBus.setText(String.format("%s", data.getBus()));
                        tvCommentBottom.setText(String.format("%s%s%s", "评论", "·", data.getComments()));
                        expandTextViewDesc.setText(data.getIntroduce());
                        // The view-all link is made visible only when there is at least one
                        // comment; with zero comments it keeps whatever visibility the layout
                        // gives it.
                        if (data.getComments() > 0) {
                            tvViewComment.setVisibility(View.VISIBLE);
                            tvViewComment.setText(String.format("%s%s%s", "查看全部", data.getComments(), "条评论"));
                        }
                        // 0 means not collected and any other value means collected. The status is
                        // kept as the view's tag so doCollection can send it and flip it without
                        // another field.
                        int status = data.getCollect_status();
                        tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, status == 0 ? R.mipmap.food_icon_like : R.mipmap.food_icon_like_click, 0, 0);
                        tvCollection.setTag(status);
                        // The coordinates are stored before getMapAsync is called below, so
                        // onMapReady always places the marker from loaded values.
                        lat = data.getLat();
                        lng = data.getLng();

                        // 营业时间
                        List<OpenBean> openBeans = data.getOpen();
                        if (openBeans != null && openBeans.size() > 0) {
                            // 获取系统当前的星期
                            String currentWeek = TimeFormatUtil.getWeekdayNumber(System.currentTimeMillis());
                            String currentTime;
                            StringBuilder builder = new StringBuilder();
                            OpenBean openBean;
                            int size = openBeans.size();
                            for (int i = 0; i < size; i++) {
                                openBean = openBeans.get(i);
                                // Only the exact string "1" marks a day as closed; any other
                                // value, null included, counts as open.
                                boolean isClose = "1".equals(openBean.getIs_close());
                                String firstBegin = openBean.getFirst_start();
                                String firstEnd = openBean.getFirst_end();
                                String secondStart = openBean.getSecond_start();
                                String secondEnd = openBean.getSecond_end();

                                // 拼写时间段
                                if (isClose) {
                                    builder.append("歇业  ");
                                } else {
                                    // When a second slot exists it is written before the first.
                                    // For example, first 09:00-12:00 and second 14:00-18:00 on
                                    // week "1" gives "14:00-18:00  09:00-12:00  星期一".
                                    if (!TextUtils.isEmpty(secondStart) && !TextUtils.isEmpty(secondEnd)) {
                                        builder.append(secondStart).append("-").append(secondEnd).append("  ");
                                    }
                                    builder.append(firstBegin).append("-").append(firstEnd).append("  ");
                                }

                                // 拼写星期
                                switch (openBean.getWeek()) {
                                    case "1":
                                        builder.append("星期一");
                                        break;
                                    case "2":
                                        builder.append("星期二");
                                        break;
                                    case "3":
                                        builder.append("星期三");
                                        break;
                                    case "4":
                                        builder.append("星期四");
                                        break;
                                    case "5":
                                        builder.append("星期五");
                                        break;
                                    case "6":
                                        builder.append("星期六");
                                        break;
                                    case "7":
                                        builder.append("星期天");
                                        break;
                                }
                                // Entries are joined with newlines, with none after the last one.
                                if (i != size - 1) {
                                    builder.append("\n");
                                }
                                // Only the entry for today sets the status badge; if no entry
                                // matches today, the badge keeps its layout default.
                                if (currentWeek.equals(openBean.getWeek())) {
                                    // 具体时间
                                    Calendar calendar = Calendar.getInstance();
                                    // Built from the 24-hour hour and the minute, for example
                                    // 14:30 gives "14:30". It is compared against "start-end"
                                    // strings by isInTimeRange.
                                    currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":"
                                            + calendar.get(Calendar.MINUTE);
                                    // 营业状态
                                    if (isClose) {
                                        tvShopStatus.setText(String.format("%s", "歇业"));
                                        tvShopStatus.setBackgroundResource(R.drawable.shape_shop_close);
                                    } else {
                                        boolean isOpen = false;
                                        if (!TextUtils.isEmpty(secondStart) && !TextUtils.isEmpty(secondEnd)) {
                                            // With two slots the spot counts as open if the
                                            // current time falls in either one; otherwise only the
                                            // first slot is checked.
                                            isOpen = TimeFormatUtil.isInTimeRange(firstBegin + "-" + firstEnd, currentTime)
                                                    || TimeFormatUtil.isInTimeRange(secondStart + "-" + secondEnd, currentTime);
                                        } else {
                                            isOpen = TimeFormatUtil.isInTimeRange(firstBegin + "-" + firstEnd, currentTime);
                                        }
                                        tvShopStatus.setText(String.format("%s", isOpen ? "营业" : "歇业"));
                                        tvShopStatus.setBackgroundResource(isOpen ? R.drawable.shape_shop_open : R.drawable.shape_shop_close);
                                    }
                                }
                            }
                            expandTextView.setText(builder);
                        } else {
                            // Without opening-hours data the whole section is removed, so no badge
                            // or schedule shows.
                            layoutOpen.setVisibility(View.GONE);
                        }
                        // The map is only requested after a successful detail load, so onMapReady
                        // never runs before lat and lng are set.
                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.map);
                        mapFragment.getMapAsync(TravelDetailActivity.this);
                    }
                });

        // 评论列表
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("travel_id", getIntent().getStringExtra(ARG_TRAVEL_ID));
        // Type 1 is passed both to this request and to the judge and list screens launched from
        // onClick.
        params.put("type", 1);
        NetUtils.subscribe4(travelService.comments(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String msg, Object data) {
                // The observer delivers untyped data, so the cast relies on the comments endpoint
                // returning this list type.
                showComments(msg, (List<FoodCommentBean>) data);
            }

            @Override
            public void onCallback() {

            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtil.showToast(context, msg);
            }

            public void showComments(String msg, List<FoodCommentBean> data) {
                // setNewData replaces the whole list, so each response fully redraws the comments.
                foodCommentAdapter.setNewData(data);
            }
        });

        // 推荐
        String latLng = (String) application.getConfigUtil().getValue("lat_lng");
        if (!TextUtils.isEmpty(latLng)) {
            String[] arrays = latLng.split(",");
            NetUtils.subscribe4(travelService.recommend(arrays[0], arrays[1]), lifeCycleSubject,
                    LifeCycleEvent.DESTROY, new HttpObserver(this) {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            showRecommends(msg, (List<FoodRecommendBean>) data);
                        }

                        @Override
                        public void onCallback() {

                        }

                        // Recommendation failures are silent, unlike the other requests, so the
                        // grid just stays empty.
                        @Override
                        public void onFail(int errorCode, String msg) {

                        }

                        public void showRecommends(String msg, List<FoodRecommendBean> data) {
                            foodRecommendAdapter.setNewData(data);
                        }
                    });
        }
    }

    /**
     * All gestures are turned off so the map acts as a fixed preview; a tap goes to onMapClick
     * instead of panning. The camera centres on the stored coordinates at zoom 12.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        googleMap.setOnMapClickListener(this);
        LatLng latLng = new LatLng(lat, lng);
        googleMap.addMarker(new MarkerOptions().position(latLng)
                .title(String.format("%s%s", "Marker in", tvShopName.getText().toString())));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        // The navigation icon appears only once the map is ready, so it cannot be tapped before
        // coordinates exist.
        ivNav.setVisibility(View.VISIBLE);
    }

    /**
     * The tapped position is ignored; the full map screen always opens on the spot's stored
     * coordinates, name and address.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        MapActivity.start(this, lat, lng, tvShopName.getText().toString(),
                tvLocation.getText().toString(), null);
    }


    @OnClick({R.id.tv_tel, R.id.tv_shop_name, R.id.tv_upload, R.id.tv_comment,
            R.id.tv_share, R.id.tv_collection, R.id.iv_logo, R.id.btn_more, R.id.btn_together,
            R.id.layout_expand_header, R.id.tv_view_comment, R.id.iv_nav})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tel:
                tel(telNumber);
                break;
            case R.id.tv_shop_name:
                if (application.isGuest(true, this)) {
                    return;
                }
                // "%f" gives six decimals, so lat 1.5 and lng 2.25 are sent as
                // "1.500000,2.250000". The names and address are read back from the views that
                // showDetail filled.
                ModifyShopActivity.start(this, getIntent().getStringExtra(ARG_TRAVEL_ID),
                        String.format("%f%s%f", lat, ",", lng),
                        tvShopName.getText().toString(),
                        tvShopNameEn.getText().toString(),
                        tvLocation.getText().toString(), 1);
                break;
            case R.id.tv_upload:
                // Photo upload is not guest-checked here, unlike editing, commenting and viewing
                // all comments.
                showPhotoDialog();
                break;
            case R.id.tv_comment:
                if (application.isGuest(true, this)) {
                    return;
                }
                FoodJudgeActivity.start(this, getIntent().getStringExtra(ARG_TRAVEL_ID),
                        tvShopName.getText().toString(),
                        1);
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.tv_collection:
                doCollection();
                break;
            case R.id.iv_logo:
                ImageListActivity.start(this, getIntent().getStringExtra(ARG_TRAVEL_ID), 1);
                break;
            case R.id.btn_more:
                // Both buttons ask to dial the same fixed number through the same confirm dialog.
                tel("555-010-0100");
                break;
            case R.id.btn_together:
                tel("555-010-0100");
                break;
            case R.id.layout_expand_header:
                // The toggle runs first, so isExpanded already reflects the new state when the
                // arrow icon is picked.
                expandLayout.toggle();
                tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, expandLayout.isExpanded() ?
                        R.mipmap.set_arrow_click : R.mipmap.set_arrow, 0);
                break;
            case R.id.tv_view_comment:
                if (application.isGuest(true, this)) {
                    return;
                }
                FoodJudgeListActivity.startActivity(this, getIntent().getStringExtra(ARG_TRAVEL_ID), 1);
                break;
            case R.id.iv_nav:
                // Coordinates are passed as a "lat,lng" string with six decimals, the same format
                // used for ModifyShopActivity.
                MapHelper.openGoogleMaps(this, String.format("%f%s%f", lat, ",", lng));
                break;
        }
    }

    /**
     * Shows a confirm dialog with cancel and sure buttons; only a successful result dials the
     * number and records the event_tel statistic.
     */
    private void tel(final String phoneNumber) {
        // rebuilt each time so the message shows the number that will be dialled
        telAlert = new AlertDialog(this, String.format("%s%s", "是否拨打：", phoneNumber),
                new String[]{getString(R.string.cancel), getString(R.string.sure)});
        telAlert.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean success, Integer data) {
                // success is true only for the confirming button; cancel does nothing.
                if (success) {
                    CommonUtils.tel(context, phoneNumber);
                    StatisticsHelper.recordEvent(context, "event_tel", "拨打电话");
                }
            }
        });
        telAlert.show();
    }

    /**
     * Builds a share link carrying this spot's id and the current user id, with a 200_200 image
     * from the stored prefix and the title and play-time text read from the views.
     */
    private void showShareDialog() {
        final String shareUrl = String.format("https://www.travel-share.example/html/travel/index.html?travel_id=%s&user_id=%s",
                getIntent().getStringExtra(ARG_TRAVEL_ID), AppGlobals.userId);
        final String imageUrl = shareImage + "200_200.jpg";
        final ShareDialog shareDialog = new ShareDialog(this, tvShopName.getText().toString(),
                tvShopType.getText().toString(), shareUrl, imageUrl);
        // The SMS body is the spot name followed directly by the link, with no separator.
        shareDialog.setSmsBody(tvShopName.getText().toString() + shareUrl);
        shareDialog.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share runs task 1; error and cancel just close the dialog.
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

    /**
     * Toggles the collected state on the server. The button is disabled until onCallback
     * re-enables it, which prevents a second tap from sending a stale status while a request is
     * pending.
     */
    private void doCollection() {
        if (application.isGuest(true, this)) {
            return;
        }
        tvCollection.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("travel_id", getIntent().getStringExtra(ARG_TRAVEL_ID));
        map.put("user_id", AppGlobals.userId);
        // The current status, taken from the tag before it is flipped, is what goes to the server;
        // the flip happens only after success.
        map.put("collect_status", tvCollection.getTag());
        NetUtils.subscribe4(travelService.collect(map), lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        onCollectionResult(msg, (List<String>) data);
                    }

                    @Override
                    public void onCallback() {
                        tvCollection.setEnabled(true);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    public void onCollectionResult(String msg, List<String> data) {
                        /*
                        状态 0 没有被收藏，点击后 收藏状态为1
                        状态 1 被收藏，点击后 收藏状态为0
                         */
                        if ((int) tvCollection.getTag() == 0) {
                            tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.food_icon_like_click, 0, 0);
                            tvCollection.setTag(1);
                        } else {
                            tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.food_icon_like, 0, 0);
                            tvCollection.setTag(0);
                        }
                        // The tag is read after the flip, so 0 here means the spot was just
                        // un-collected.
                        ToastUtil.showToast(context, (int) tvCollection.getTag() == 0 ? "取消收藏成功" : "收藏成功");
                    }
                });
    }

    /**
     * The dialog and its callback are created once and reused. Choice 0 opens the gallery for up
     * to 9 images with request code 200. Choice 1 goes through the permission helper to the
     * camera. The dialog closes after either choice.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean success, Integer data) {
                    switch (data) {
                        case 0:
                            ImgSelActivity.startActivity(TravelDetailActivity.this,
                                    ISBuilder.maxNum(9).build(), 200);
                            break;
                        case 1:
                            TravelDetailPermissions.requestPermission(TravelDetailActivity.this);
                            break;
                    }
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: it uses the imagePath written in needSomePermission, or the one
            // restored after recreation, as the source photo.
            case 42:
                if (resultCode == RESULT_OK) {
                    // Each photo is compressed to a new random cache path at most 800 by 800, and
                    // only the compressed copies are uploaded.
                    String image = ImageCompressUtil.compress(imagePath,
                            fileCache.newRandomImagePath(), 800, 800);
                    List<String> paths = new ArrayList<>(1);
                    paths.add(image);
                    upLoad(paths);
                }
                break;
            case 200:
                if (resultCode == RESULT_OK && data != null) {
                    // The selector returns the chosen file paths under the "result" extra.
                    List<String> paths = data.getStringArrayListExtra("result");
                    List<String> compressPaths = new ArrayList<>(paths.size());
                    for (String ip : paths) {
                        compressPaths.add(ImageCompressUtil.compress(ip,
                                fileCache.newRandomImagePath(), 800, 800));
                    }
                    upLoad(compressPaths);
                }
                break;
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise it shows the uploading dialog and sends
     * every image in one multipart request tagged type "2".
     */
    private void upLoad(List<String> imagePaths) {
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        showDialog(getString(R.string.uploading), false);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("type", "2");
        NetUtils.subscribe4(travelService.upload(NetUtils.buildMultipartWithImages(params, imagePaths)), lifeCycleSubject,
                LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        onImagesUploaded(msg, (ResultImage) data);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    public void onImagesUploaded(String msg, ResultImage data) {
                        // The returned image ids are joined with commas, for example ids a and b
                        // give "a,b", and then attached to this spot. With no image list in the
                        // response, no submit happens.
                        if (data.getImage() != null) {
                            StringBuilder builder = new StringBuilder();
                            int size = data.getImage().size();
                            for (int i = 0; i < size; i++) {
                                builder.append(data.getImage().get(i).getImg());
                                if (i != size - 1) {
                                    builder.append(",");
                                }
                            }
                            postImages(builder.toString());
                        }
                    }
                });
    }

    /**
     * Second step of the upload: it links the comma-joined ids to this spot's id and shows a
     * success toast.
     */
    private void postImages(String ids) {
        NetUtils.subscribe4(travelService.imageSubmit(
                ids, getIntent().getStringExtra(ARG_TRAVEL_ID)),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        onImagesSubmitted(msg, (List<String>) data);
                    }

                    @Override
                    public void onCallback() {
                        // The uploading dialog is closed again here because the upload observer
                        // may already have closed it before this request finishes.
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                    public void onImagesSubmitted(String msg, List<String> data) {
                        ToastUtil.showToast(context, "上传图片成功");
                    }
                });
    }

    /**
     * The generated helper calls this only after camera and storage permissions are granted. The
     * path is chosen before the camera opens, so onActivityResult knows where the photo went.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needSomePermission() {
        imagePath = fileCache.newRandomImagePath();
        CameraUtil.openCamera(this, imagePath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending camera path is kept so a recreated Activity can still compress the captured
        // photo.
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to the generated helper, which calls needSomePermission once the
        // grant succeeds.
        TravelDetailPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
