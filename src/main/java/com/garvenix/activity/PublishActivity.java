/*
 * Lets a user write a new listing or edit an existing one in the listing group chosen by grand_id,
 * then sends it to the server. A new post starts from the stored location, the user's phone number
 * and an optional saved draft. An edit starts from the server's detail response. Picked or
 * photographed images are compressed and uploaded at once, and ImageAdapter's image list and
 * delete list feed the final request. Dialogs set price, category and photo source, and a local
 * broadcast refreshes the location. Leaving a new post that has content can save it as a JSON
 * draft keyed by grand_id, and a successful new post opens a share window and then the detail
 * screen.
 */
package com.garvenix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garvenix.R;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.bean.AreaBean;
import com.garvenix.bean.CategoryBean;
import com.garvenix.bean.CommonDetailBean;
import com.garvenix.bean.ImageBean;
import com.garvenix.bean.ImagesBean;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FiveService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CameraUtil;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.ISImageLoader;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.ImageCompressUtil;
import com.garvenix.util.ImgSelConfig;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ClearEditText;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.BottomListDialogNew;
import com.garvenix.widget.dialog.PhotoDialog;
import com.garvenix.widget.dialog.PriceDialog;
import com.garvenix.widget.popwindow.SharePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the activity for runtime permission handling; needCameraPermissions carries the permission
 * set that the camera path asks for.
 */
@RuntimePermissions
public class PublishActivity extends BaseActivity implements View.OnTouchListener, ImageAdapter.OnItemClickListener {

    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * Intent extra keys read in onCreate and event; STATE_IMG_URI keeps the camera file path
     * across recreation.
     */
    private static final String ARG_INFO_ID = "info_id";
    private static final String ARG_GRAND_ID = "grand_id";
    private static final String STATE_IMG_URI = "img_uri";
    /**
     * Id of the listing being edited; null or empty means a new post, which chooses between
     * publish and modify and between the two back-key dialogs.
     */
    private String info_id;
    /**
     * Local group index, 0 to 4 in the switch statements here, and -1 when the extra is missing;
     * every request sends it plus one, so local 2 goes out as 3.
     */
    private int grand_id;

    private ImageCacheDir fileCache;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_dollar)
    TextView tvDollar;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.edt_tel)
    ClearEditText edtTel;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.root_layout)
    ScrollView rootLayout;
    private ImageAdapter imageAdapter;
    BottomListDialogNew categoryDialog;
    PriceDialog priceDialog;
    private PhotoDialog photoDialog;
    private CommonDetailBean commonDetailBean;

    /**
     * province_id, city_id and area_id are the three location levels; requests send them as
     * city_id, county_id and area_id, and the detail response and drafts use the same shifted
     * names.
     */
    private String city_id, city_name, province_id, province_name, area_id, area_name, title;

    /**
     * 分类id
     */
    private int category_id;
    /**
     * 是否是隐私信息
     */
    private int isPrivate = 0;

    /**
     * Built once in onCreate; showPhotoDialog sets maxNum again on each use so the limit follows
     * the current image count.
     */
    private ImgSelConfig.Builder ISBuilder;

    private ISImageLoader loader;

    /**
     * Area tree loaded from the local database in onCreate; getLocation walks it and falls back to
     * the whole-country label when it is null or empty.
     */
    private List<AreaBean> areaList;

    /**
     * Starts the screen; pass a null or empty id to create a new listing, or a listing id to edit
     * it.
     */
    public static void start(Context context, String id, int grand_id) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra(ARG_GRAND_ID, grand_id);
        intent.putExtra(ARG_INFO_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path so a camera result that arrives after the activity was
        // recreated can still be compressed and uploaded.
        if (savedInstanceState != null) {
            imgUri = savedInstanceState.getString(STATE_IMG_URI);
        }
        setNavigationBarColor(R.color.bg_app);
        // The navigation close button goes through the same draft or give-up dialog as the back
        // key.
        setNavigationLeft(R.mipmap.login_fork, new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View v) {
                showDraftAlert();
            }
        });
        // 从数据库读取地址
        areaList = LocalDatabase.getInstance(this).loadAreas();
        // Holds the cache directory that supplies new random paths for compressed images and
        // camera shots.
        fileCache = new ImageCacheDir(this);
        imageAdapter = new ImageAdapter(this);
        // Shows the images in a grid with four columns.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.setAdapter(imageAdapter);

        loader = new ISImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.loadImage(context, path, imageView);
            }
        };
        // 图片选择器配置
        ISBuilder = new ImgSelConfig.Builder(loader).multiSelect(true).needCamera(false).title(getString(R.string.all_images));

        imageAdapter.setClickListener(this);
        info_id = getIntent().getStringExtra(ARG_INFO_ID);
        // The title is chosen by mode: release for a new post, edit when an id was passed.
        setNavigationTitle(TextUtils.isEmpty(info_id) ? R.string.release : R.string.edit_);
        grand_id = getIntent().getIntExtra(ARG_GRAND_ID, -1);
        // title is the group name and later becomes the heading of the category dialog.
        title = CommonUtils.getTypeName(this, grand_id);
        // A new post prefills the phone number and the location, then offers the saved draft; an
        // edit loads the listing from the server instead.
        if (TextUtils.isEmpty(info_id)) {
            final UserBean user = application.getUserInfo();
            edtTel.setText(user != null ? user.getTel() : "");
            String location = (String) application.getConfigUtil().getValue("location");
            // areaList must already be loaded above, because getLocation matches the stored
            // location string against it.
            getLocation(location);
            showLastAlert();
        } else {
            loadDataWithID();
        }

        edtContent.setOnTouchListener(this);

        registerBroadCastReceiver();

        // Starts timing for the group's event; onDestroy calls event(true) to end it.
        event(false);
    }

    /**
     * 打点统计
     */
    private void event(boolean end) {
        // These defaults cover any group value outside 0 to 4. The switch reads the extra with a
        // default of 0, so a missing extra is recorded as the idle-use event, while the grand_id
        // field gets -1 for the same intent.
        String path = "event_publish_idleuse";
        String title = "闲置二手发布";
        switch (getIntent().getIntExtra(ARG_GRAND_ID, 0)) {
            case 0:
                path = "event_publish_idleuse";
                title = "闲置二手发布";
                break;
            case 1:
                path = "event_publish_idlecar";
                title = "新旧车辆发布";
                break;
            case 2:
                path = "event_publish_job";
                title = "工作招聘发布";
                break;
            case 3:
                path = "event_publish_house";
                title = "房屋出租发布";
                break;
            case 4:
                path = "event_publish_local";
                title = "本地服务发布";
                break;
        }

        // end selects the start or end of the timed event, false from onCreate and true from
        // onDestroy.
        StatisticsHelper.recordEventTiming(this, path, title, end);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only edtContent is handled, so the long text box can scroll itself inside the
        // ScrollView.
        switch (v.getId()) {
            case R.id.edt_content:
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        rootLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returns false so the EditText still gets the touch for cursor placement and its own
        // scrolling.
        return false;
    }

    /**
     * 获取本地地址
     *
     * @param location 当前本地
     */
    private void getLocation(String location) {
        // Without area data no match is possible, so the whole-country label is shown.
        if (areaList == null || areaList.isEmpty()) {
            tvLocation.setText(String.format("%s", "全美国"));
            return;
        }
        if (!TextUtils.isEmpty(location)) {
            // Only parts 0 and 2 of the comma-separated location are used. Part 0 is matched
            // against a province's English title, and part 2 against a district's. A location of
            // fewer than three parts matches no district.
            String[] locations = location.split(",");
            // Until a district matches exactly, the last matching entry in areaList wins the
            // province. A "United States" entry acts as a fallback that a later real match
            // overwrites.
            areaLoop:
            for (AreaBean areaBean : areaList) {
                if (areaBean.getTitle_en().contains("United States")) {
                    province_id = areaBean.getId();
                    province_name = areaBean.getTitle();
                } else if (areaBean.getTitle_en().contains(locations[0])) {
                    province_id = areaBean.getId();
                    province_name = areaBean.getTitle();
                    List<AreaBean.ChildBean> childBeanList = areaBean.getChild();
                    if (childBeanList == null || childBeanList.isEmpty()) {
                        continue;
                    }
                    for (AreaBean.ChildBean childBean : childBeanList) {
                        List<AreaBean.ChildBean.GrandsonBean> grandsonBeanList = childBean.getGrandson();
                        if (grandsonBeanList == null || grandsonBeanList.isEmpty()) {
                            continue;
                        }
                        for (AreaBean.ChildBean.GrandsonBean grandsonBean : grandsonBeanList) {
                            if (grandsonBean.getTitle_en().contains("Other")) {
                                city_id = childBean.getId();
                                city_name = childBean.getTitle();
                                area_id = grandsonBean.getId();
                                area_name = grandsonBean.getTitle();
                            } else if (locations.length > 2 && grandsonBean.getTitle_en().contains(locations[2])) {
                                city_id = childBean.getId();
                                city_name = childBean.getTitle();
                                area_id = grandsonBean.getId();
                                area_name = grandsonBean.getTitle();
                                // Leaves the whole loop once an exact district is found, so
                                // province, city and area all come from this match.
                                break areaLoop;
                            }
                        }
                    }
                }
            }
            // Joins the parts with two spaces; a missing city or area becomes an empty string, so
            // only province and area appear when no city id was set.
            String address;
            if (TextUtils.isEmpty(city_id)) {
                address = province_name + "  "
                        + (TextUtils.isEmpty(area_name) ? "" : area_name);
            } else {
                address = province_name + "  "
                        + (TextUtils.isEmpty(city_name) ? "" : city_name) + "  "
                        + (TextUtils.isEmpty(area_name) ? "" : area_name);
            }
            tvLocation.setText(address);
        } else {
            // An empty or null location also shows the whole-country label and leaves the location
            // ids unchanged.
            tvLocation.setText(String.format("%s", "全美国"));
        }
    }

    private void loadDataWithID() {
        // A blocking loading dialog; onCallback dismisses it after either outcome.
        showDialog(getString(R.string.loading), false);
        // The request passes the group plus one and the listing id, and is tied to DESTROY on
        // lifeCycleSubject so it ends with the activity.
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).detail(grand_id + 1, info_id, null), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String message, String result) {
                bindDetail(message, result);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onFail(int i, String errorMsg) {
                ToastUtil.showToast(getContext(), errorMsg);
            }

            public void bindDetail(String message, String result) {
                // Fills the form from the detail response; a null parse result leaves every field
                // untouched.
                commonDetailBean = JsonUtil.fromJson(result, CommonDetailBean.class);
                if (commonDetailBean != null) {
                    edtTitle.setText(String.format("%s", commonDetailBean.getTitle()));
                    edtContent.setText(String.format("%s", commonDetailBean.getIntroduce()));
                    tvPrice.setText(String.format("%s", CommonUtils.formatPriceWithDollar(PublishActivity.this, commonDetailBean.getPrice(), false)));
                    // The dollar sign shows only for a price above zero, so a price of 0 hides it.
                    tvDollar.setVisibility(Float.parseFloat(commonDetailBean.getPrice()) > 0 ? View.VISIBLE : View.GONE);
                    tvLocation.setText(String.format("%s%s%s", commonDetailBean.getCity(), "  ", commonDetailBean.getArea()));
                    // Server field names are one level higher than the local ones: its city_id is
                    // the province, its county_id the city.
                    province_id = commonDetailBean.getCity_id();
                    city_id = commonDetailBean.getCounty_id();
                    area_id = commonDetailBean.getArea_id();
                    category_id = Integer.parseInt(commonDetailBean.getCategory_id());
                    tvCategory.setText(String.format("%s", commonDetailBean.getCategory_name()));
                    edtTel.setText(commonDetailBean.getTel());
                    List<ImagesBean> images = commonDetailBean.getImages();
                    isPrivate = commonDetailBean.getIs_hide();
                    // The privacy icon mirrors is_hide, 1 for hidden, the same values the tv_msg
                    // toggle writes.
                    tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPrivate == 1 ? R.mipmap.publish_btn_click : R.mipmap.publish_btn, 0);
                    if (images != null && images.size() > 0) {
                        for (ImagesBean imagesBean : images) {
                            // Existing images are added with the new flag false, so deleting one
                            // only queues it for imgs_id in modify and makes no server call.
                            imageAdapter.add(new ImageBean(imagesBean.getImg_id(), imagesBean.getImage(), false));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int p) {
        switch (v.getId()) {
            case R.id.layout_add:
                // Only the position just past the last image, where p equals the image count,
                // opens the photo source dialog.
                if (p == imageAdapter.getList().size()) {
                    showPhotoDialog();
                }
                break;

            case R.id.iv_del:
                delImage(p);
                break;
            case R.id.iv_image:
                // Passes every image path and the tapped position, so the viewer opens on that
                // image.
                ArrayList<String> images = new ArrayList<>();
                for (ImageBean img :
                        imageAdapter.getList()) {
                    images.add(img.getImagePath());
                }
                ImageViewerActivity.start(this, p, images);
                break;

            default:
                break;
        }
    }

    /**
     * 显示所有分类
     */
    private void showCategoryDialog() {
        // Built once; its category list comes from the local database for this group and is not
        // reloaded while the activity lives.
        if (categoryDialog == null) {
            List<String> categories = new ArrayList<>();
            final List<CategoryBean> categoryBeanList = LocalDatabase.getInstance(this).loadCategories(String.valueOf(grand_id));
            for (CategoryBean categoryBean : categoryBeanList) {
                categories.add(categoryBean.getTitle());
            }
            categoryDialog = new BottomListDialogNew(this, title, categories);
            categoryDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean result, Integer index) {
                    // The index maps straight into categoryBeanList because the titles were added
                    // in the same order.
                    CategoryBean categoryBean = categoryBeanList.get(index);
                    if (categoryBean != null) {
                        category_id = Integer.parseInt(categoryBean.getId());
                        tvCategory.setText(categoryBean.getTitle());
                    }
                }
            });
        }
        categoryDialog.show();
    }

    /**
     * 输入金额
     */
    private void showPriceDialog() {
        if (priceDialog == null) {
            // Created once, so the dialog keeps its state between openings.
            priceDialog = new PriceDialog(this, true);
            priceDialog.setCallBack(new ResultCallback<String>() {
                @Override
                public void onResult(boolean result, String o) {
                    // The negotiable text hides the dollar sign; an empty entry is stored as 0.00,
                    // which publish and modify send as 0.
                    tvDollar.setVisibility(o.equals(getString(R.string.negotiable)) ? View.GONE : View.VISIBLE);
                    tvPrice.setText(TextUtils.isEmpty(o) ? "0.00" : o);
                }
            });
        }
        priceDialog.show();
    }

    /**
     * 选择拍照和相册
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean result, Integer which) {
                    switch (which) {
                        case 0:
                            // Gallery choice with request code 200, handled in onActivityResult;
                            // with 3 images shown the picker allows 9 - 3 = 6 more.
                            ImgSelActivity
                                    .startActivity((Activity) context, ISBuilder.maxNum(9 - imageAdapter.getList().size()).build(), 200);
                            break;
                        case 1:
                            // Camera choice; it asks for camera and storage permissions before
                            // needCameraPermissions opens the camera.
                            PublishPermissions.requestPermission(PublishActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        photoDialog.show();
    }

    @OnClick({R.id.tv_price, R.id.tv_category, R.id.btn_publish, R.id.tv_refresh, R.id.tv_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_price:
                showPriceDialog();
                break;
            case R.id.tv_category:
                showCategoryDialog();
                break;

            case R.id.tv_msg:
                // Toggles privacy between 0 and 1 and swaps the icon to match; the value is sent
                // as is_hide.
                if (isPrivate == 1) {
                    tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.publish_btn, 0);
                    isPrivate = 0;
                } else {
                    tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.publish_btn_click, 0);
                    isPrivate = 1;
                }
                break;

            case R.id.btn_publish:
                // An empty info_id means a new post, otherwise the existing listing is updated.
                if (TextUtils.isEmpty(info_id)) {
                    publish();
                } else {
                    modify();
                }
                break;
            case R.id.tv_refresh:
                // Only one location refresh runs at a time; isLocating is cleared only when the
                // success broadcast arrives in the receiver.
                if (!isLocating) {
                    isLocating = true;
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_refresh_location"));
                } else {
                    ToastUtil.showToast(this, "正在定位中...");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Set by the refresh click and cleared in the receiver.
     */
    private boolean isLocating;
    /**
     * Registered once from onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    private void registerBroadCastReceiver() {
        // 1.实例化BroadcastReceiver子类
        // 2.IntentFilter过滤器
        IntentFilter intentFilter = new IntentFilter("action_location_success");
        // Each success broadcast carries the new location string under data and goes through the
        // same matching as the stored location.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isLocating = false;
                String location = intent.getStringExtra("data");
                getLocation(location);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

    }

    /**
     * Checks run in order and only the first failing one shows its toast. Groups 0, 1 and 3 need
     * at least one image. Unlike modify, no location is required, and missing ids fall back to 1,
     * 0 and 0.
     */
    private void publish() {
        if (TextUtils.isEmpty(edtTitle.getText())) {
            ToastUtil.showToastRes(this, R.string.publish_title);
        } else if (TextUtils.isEmpty(edtContent.getText())) {
            ToastUtil.showToastRes(this, R.string.publish_desc);
        } else if ((grand_id == 0 || grand_id == 1 || grand_id == 3) && imageAdapter.getList().size() < 1) {
            ToastUtil.showToastRes(this, R.string.publish_img);
        } else if (category_id < 1) {
            ToastUtil.showToastRes(this, R.string.publish_category);
        } else if (TextUtils.isEmpty(edtTel.getText())) {
            ToastUtil.showToastRes(this, R.string.place_holder_tel);
        } else {
            showDialog(getString(R.string.post_data), false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("title", edtTitle.getText().toString().trim());
            params.put("introduce", edtContent.getText().toString().trim());
            params.put("grand_id", grand_id + 1);
            params.put("category_id", category_id);
            params.put("city_id", TextUtils.isEmpty(province_id) ? "1" : province_id);
            params.put("county_id", TextUtils.isEmpty(city_id) ? "0" : city_id);
            params.put("area_id", TextUtils.isEmpty(area_id) ? "0" : area_id);
            params.put("tel", edtTel.getText().toString());
            // 0.00 and the negotiable text both send 0; any other text is parsed as a float, so
            // 12.50 is sent as 12.5.
            params.put("price", "0.00".equals(tvPrice.getText().toString()) || getString(R.string.negotiable).equals(tvPrice.getText().toString()) ? 0 : Float.parseFloat(tvPrice.getText().toString()));
            params.put("user_id", AppGlobals.userId);
            params.put("is_hide", isPrivate);
            // The stored value is read as a comma-separated pair, lat first and lng second.
            String lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
            if (!TextUtils.isEmpty(lat_lng)) {
                String[] locationStrings = lat_lng.split(",");
                params.put("lat", locationStrings[0]);
                params.put("lng", locationStrings[1]);
            }
            // Joins the image paths with commas and no trailing comma, so paths a and b give a,b;
            // with no images the imgs key is left out.
            int size = imageAdapter.getList().size();
            if (size > 0) {
                StringBuilder imageIds = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    ImageBean imageBean = imageAdapter.getList().get(i);
                    imageIds.append(imageBean.getImagePath());
                    if (i != size - 1) {
                        imageIds.append(",");
                    }
                }
                params.put("imgs", imageIds.toString());
            }
            NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).publish(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
                @Override
                public void onSuccess(String message, String result) {
                    handlePublish(message, result);
                }

                @Override
                public void onCallback() {
                    dismissDialog();
                }

                @Override
                public void onFail(int i, String errorMsg) {
                    ToastUtil.showToast(context, errorMsg);
                }

                public void handlePublish(String message, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The share window gets the new id from the response and a thumbnail built
                        // from the first image path with 200_200.jpg appended, or no image when
                        // the list is empty.
                        showCompleteWindow(
                                edtTitle.getText().toString(),
                                edtContent.getText().toString(),
                                jsonObject.optString("info_id"),
                                grand_id,
                                imageAdapter.getList().size() > 0 ? imageAdapter.getList().get(0).getImagePath() + "200_200.jpg" : null
                        );
                        // 清除草稿
                        application.getConfigUtil().removeValue(getDraftKey(grand_id));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same checks as publish, plus a required city_id. The request sends info_id as shop_id and
     * goes to the same publish endpoint.
     */
    private void modify() {
        if (TextUtils.isEmpty(edtTitle.getText())) {
            ToastUtil.showToastRes(this, R.string.publish_title);
        } else if (TextUtils.isEmpty(edtContent.getText())) {
            ToastUtil.showToastRes(this, R.string.publish_desc);
        } else if ((grand_id == 0 || grand_id == 1 || grand_id == 3) && imageAdapter.getList().size() < 1) {
            ToastUtil.showToastRes(this, R.string.publish_img);
        } else if (TextUtils.isEmpty(city_id)) {
            ToastUtil.showToastRes(this, R.string.publish_area);
        } else if (category_id < 1) {
            ToastUtil.showToastRes(this, R.string.publish_category);
        } else if (TextUtils.isEmpty(edtTel.getText())) {
            ToastUtil.showToastRes(this, R.string.place_holder_tel);
        } else {
            showDialog(getString(R.string.post_data), false);
            HashMap<String, Object> params = new HashMap<>();
            params.put("title", edtTitle.getText().toString().trim());
            params.put("introduce", edtContent.getText().toString().trim());
            params.put("grand_id", grand_id + 1);
            params.put("shop_id", info_id);
            params.put("category_id", category_id);
            params.put("city_id", TextUtils.isEmpty(province_id) ? "1" : province_id);
            params.put("county_id", TextUtils.isEmpty(city_id) ? "0" : city_id);
            params.put("area_id", TextUtils.isEmpty(area_id) ? "0" : area_id);
            params.put("tel", edtTel.getText().toString());
            params.put("price", "0.00".equals(tvPrice.getText().toString()) || getString(R.string.negotiable).equals(tvPrice.getText().toString()) ? 0 : Float.parseFloat(tvPrice.getText().toString()));
            params.put("user_id", AppGlobals.userId);
            params.put("is_hide", isPrivate);
            String lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
            if (!TextUtils.isEmpty(lat_lng)) {
                String[] locationStrings = lat_lng.split(",");
                params.put("lat", locationStrings[0]);
                params.put("lng", locationStrings[1]);
            }
            StringBuilder imageIds = new StringBuilder();
            List<ImageBean> images = imageAdapter.getList();
            int size = images.size();
            // Only new images are sent by path; those loaded from the server are already attached
            // to the listing.
            for (int i = 0; i < size; i++) {
                ImageBean imageBean = images.get(i);
                if (imageBean.isNew()) {
                    imageIds.append(imageBean.getImagePath()).append(",");
                }
            }

            // Removes the trailing comma, so x, then y, gives x,y; no new images sends an empty
            // string.
            params.put("imgs", imageIds.length() > 0 ? imageIds.deleteCharAt(imageIds.length() - 1).toString() : "");

            // Images removed from the loaded listing are sent by id in imgs_id so the server can
            // detach them.
            StringBuilder imageDelIds = new StringBuilder();
            int delSize = imageAdapter.getDelList().size();
            for (int i = 0; i < delSize; i++) {
                ImageBean imageBean = imageAdapter.getDelList().get(i);
                imageDelIds.append(imageBean.getImageId()).append(",");
            }

            params.put("imgs_id", imageDelIds.length() > 0 ? imageDelIds.deleteCharAt(imageDelIds.length() - 1).toString() : "");

            NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).publish(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
                @Override
                public void onSuccess(String message, String result) {
                    handleModify(message, result);
                }

                @Override
                public void onCallback() {
                    dismissDialog();
                }

                @Override
                public void onFail(int i, String errorMsg) {
                    ToastUtil.showToast(context, errorMsg);
                }

                // On success it shows the server message and closes the screen; no share window is
                // shown for edits.
                public void handleModify(String message, String result) {
                    ToastUtil.showToast(context, message);
                    finish();
                }
            });
        }
    }

    /**
     * 完成之后显示分享框
     */
    private void showCompleteWindow(String title, String content, final String info_id, final int grand_id, String img) {
        // The share link carries the listing id, the group plus one and the user id.
        String url = String.format("https://www.listing-share.example/html/share/index.html?id=%s&grand_id=%s&user_id=%s", info_id, String.valueOf(grand_id + 1), AppGlobals.userId);
        SharePopWindow sharePopWindow = new SharePopWindow(this, title, content, url, img);
        // The SMS body is the description followed directly by the link.
        sharePopWindow.setSmsBody(edtContent.getText().toString() + url);
        sharePopWindow.show(btnPublish);
        sharePopWindow.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed share runs a common task with the argument 1, tied to the activity's
                // DESTROY event.
                CommonUtils.runTask(context, 1, lifeCycleSubject, LifeCycleEvent.DESTROY);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Dismissing the window, whether the user shared or not, opens the new listing's detail
        // screen after 200 ms and closes this one.
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btnPublish.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DetailActivity.start(context, info_id, grand_id);
                        finish();
                    }
                }, 200);
            }
        });

    }

    /**
     * 上传图片
     */
    private void upLoad(List<String> imagePath) {
        // A null or empty list returns before any dialog is shown.
        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }
        showDialog(getString(R.string.uploading), false);
        HashMap<String, String> uploadParams = new HashMap<>(2);
        uploadParams.put("grand_id", String.valueOf(grand_id + 1));
        // Reads the nickname from the stored user, so a user must be signed in to reach this
        // point.
        uploadParams.put("nickname", application.getUserInfo().getNickname());
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).upload(NetUtils.buildMultipartWithImages(uploadParams, imagePath)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String message, String result) {
                handleUpload(message, result);
            }

            @Override
            public void onCallback() {
                dismissDialog();

            }

            public void handleUpload(String message, String result) {
                try {
                    // Each element of the image array adds an image with the new flag set, using
                    // its array index as the id, for example 0 and 1 for two images.
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("image");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imageAdapter.add(new ImageBean(String.valueOf(i), jsonArray.optJSONObject(i).optString("img"), true));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });
    }

    /**
     * 删除图片
     */
    private void delImage(final int p) {
        // A position with no item does nothing.
        final ImageBean imageBean = imageAdapter.getItem(p);
        if (imageBean != null) {
            // New images are deleted on the server at once and removed from the list only after
            // success.
            if (imageBean.isNew()) {
                showDialog(getString(R.string.deleting), false);
                HashMap<String, Object> params = new HashMap<>(2);
                params.put("grand_id", grand_id + 1);
                params.put("img_url", imageBean.getImagePath());
                NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).dropImage(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String message, String result) {
                        handleDrop(message, result);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int i, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }

                    public void handleDrop(String message, String result) {
                        ToastUtil.showToast(context, message);
                        imageAdapter.remove(p);
                    }
                });
            } else {
                // Server images are queued in the delete list for modify and removed from the grid
                // at once.
                imageAdapter.getDelList().add(imageBean);
                imageAdapter.remove(p);
            }
        }

    }

    /**
     * Maps the groups 0 to 4 to draft keys; any other value returns an empty string.
     */
    private String getDraftKey(int grand_id) {
        String key = "";
        switch (grand_id) {
            case 0:
                key = "idle_draft";
                break;
            case 1:
                key = "car_draft";
                break;
            case 2:
                key = "job_draft";
                break;
            case 3:
                key = "house_draft";
                break;
            case 4:
                key = "local_draft";
                break;
        }
        return key;
    }

    /**
     * editing shows a give-up alert, a new post with content shows a save-draft alert
     */
    private void showDraftAlert() {
        // For a new post, any image, title, text, category or price other than 0.00 counts as
        // content worth asking about. With none of these it closes at once.
        if (TextUtils.isEmpty(info_id)) {
            if (imageAdapter.getList().size() > 0
                    || !TextUtils.isEmpty(edtTitle.getText().toString().trim())
                    || !TextUtils.isEmpty(edtContent.getText())
                    || category_id > 0
                    || !"0.00".equals(tvPrice.getText().toString())) {
                AlertDialog alertDialog = new AlertDialog(context, getString(R.string.save_draft), new String[]{getString(R.string.cancel), getString(R.string.sure)});
                alertDialog.setCallBack(new ResultCallback<Integer>() {
                    @Override
                    public void onResult(boolean result, Integer which) {
                        // Cancel discards the group's saved draft and closes; confirm saves the
                        // draft, and saveDraft closes.
                        if (!result) {
                            // 清除草稿
                            application.getConfigUtil().removeValue(getDraftKey(grand_id));
                            finish();
                        } else {
                            saveDraft();
                        }
                    }
                });
                alertDialog.show();
            } else {
                finish();
            }
        } else {
            AlertDialog alertDialog = new AlertDialog(context, getString(R.string.give_up_edit), new String[]{getString(R.string.cancel), getString(R.string.sure)});
            alertDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean result, Integer which) {
                    // When editing, only confirm closes; cancel keeps the user on the screen.
                    if (result) {
                        finish();
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Called only for new posts; offers to restore the group's saved draft when one exists.
     */
    private void showLastAlert() {
        final String draft = (String) application.getConfigUtil().getValue(getDraftKey(grand_id));
        if (!TextUtils.isEmpty(draft)) {
            AlertDialog alertDialog = new AlertDialog(context, getString(R.string.last_release), new String[]{getString(R.string.cancel), getString(R.string.sure)});
            alertDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean result, Integer which) {
                    if (result) {
                        getDraft(draft);
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Stores the form as JSON under the group's draft key, using the same shifted location names
     * as the requests, and closes only when the save succeeds.
     */
    private void saveDraft() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", edtTitle.getText().toString().trim());
            jsonObject.put("price", tvPrice.getText().toString().trim());
            jsonObject.put("desc", edtContent.getText().toString().trim());
            jsonObject.put("category_id", category_id);
            jsonObject.put("category_title", tvCategory.getText().toString());
            jsonObject.put("city_id", province_id);
            jsonObject.put("county_id", city_id);
            jsonObject.put("area_id", area_id);
            // The visible location text is stored whole, so a restore shows it without matching
            // areaList again.
            jsonObject.put("city_name", tvLocation.getText().toString());
            jsonObject.put("is_hide", isPrivate);
            jsonObject.put("tel", edtTel.getText().toString());
            JSONArray jsonArray = new JSONArray();
            for (ImageBean imageBean :
                    imageAdapter.getList()) {
                JSONObject imgObject = new JSONObject();
                imgObject.put("id", imageBean.getImageId());
                imgObject.put("image", imageBean.getImagePath());
                jsonArray.put(imgObject);
            }
            jsonObject.put("img", jsonArray);
            application.getConfigUtil().putValue(getDraftKey(grand_id), jsonObject.toString());
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the fields written by saveDraft and adds each image with the new flag set, so
     * publish sends them by path and deleting one calls the server.
     */
    private void getDraft(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            edtTitle.setText(String.format("%s", jsonObject.optString("title")));
            String price = jsonObject.optString("price");
            tvPrice.setText(String.format("%s", price));
            // A restored negotiable price hides the dollar sign and any other text shows it.
            tvDollar.setVisibility(price.equals(getString(R.string.negotiable)) ? View.GONE : View.VISIBLE);
            edtTel.setText(String.format("%s", jsonObject.optString("tel")));
            edtContent.setText(String.format("%s", jsonObject.optString("desc")));
            tvCategory.setText(String.format("%s", jsonObject.optString("category_title")));
            province_id = jsonObject.optString("city_id");
            area_id = jsonObject.optString("area_id");
            city_id = jsonObject.optString("county_id");
            tvLocation.setText(jsonObject.optString("city_name"));
            category_id = jsonObject.optInt("category_id");
            JSONArray jsonArray = jsonObject.optJSONArray("img");
            for (int i = 0; i < jsonArray.length(); i++) {
                imageAdapter.add(new ImageBean(jsonArray.optJSONObject(i).optString("id"), jsonArray.optJSONObject(i).optString("image"), true));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the draft or give-up dialog; other keys are not handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showDraftAlert();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Gallery result: each picked path is compressed into a new cache file with the
            // arguments 800 and 800, then all are uploaded in one request.
            case 200: {
                if (resultCode == RESULT_OK && intent != null) {
                    List<String> imagePath = intent.getStringArrayListExtra("result");
                    List<String> imgs = new ArrayList<>(imagePath.size());
                    for (String path : imagePath) {
                        imgs.add(ImageCompressUtil.compress(path, fileCache.newRandomImagePath(), 800, 800));
                    }
                    upLoad(imgs);
                }
                break;
            }
            // Camera result: reads the photo from imgUri, the path set before the camera was
            // opened, then compresses and uploads it.
            case 42: {
                if (resultCode == RESULT_OK) {
                    String imagePath = ImageCompressUtil.compress(imgUri, fileCache.newRandomImagePath(), 800, 800);
                    List<String> imgs = new ArrayList<>(1);
                    imgs.add(imagePath);
                    upLoad(imgs);
                }
                break;
            }
        }

    }

    /**
     * Path of the file the camera writes to; kept in the saved state so it outlives activity
     * recreation.
     */
    private String imgUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_IMG_URI, imgUri);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needCameraPermissions() {
        // A fresh path is chosen on each camera launch, so one photo never overwrites an earlier
        // one.
        imgUri = fileCache.newRandomImagePath();
        CameraUtil.openCamera(this, imgUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the permission flow can run needCameraPermissions when
        // access is granted.
        PublishPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the location receiver registered in onCreate and ends the timed event
        // started there.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        event(true);
    }
}
