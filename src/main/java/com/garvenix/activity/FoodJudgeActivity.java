/*
 * Lets a user rate and review a food or travel item. The star rating, the text and a grid of
 * photos are posted together when the submit button is pressed. Photos come from the gallery
 * picker or the camera; they are compressed to 800x800 and uploaded straight away, and the
 * server's returned paths become adapter items. Only items flagged as new can be deleted, and
 * deleting one also calls the server. The int extra "type" picks every endpoint: 0 means
 * FoodService and food_id, any other value means TravelService and travel_id.
 */
package com.garvenix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.bean.ImageBean;
import com.garvenix.bean.ResultImage;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CameraUtil;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.ImageCompressUtil;
import com.garvenix.util.ISImageLoader;
import com.garvenix.util.ImgSelConfig;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.PhotoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FoodJudgeActivity extends BaseActivity implements View.OnTouchListener, ImageAdapter.OnItemClickListener {

    /**
     * These are the intent extra keys written by start and read back for the title, the id field
     * and the food or travel choice.
     */
    private static final String ARG_SHOP_ID = "id";
    private static final String ARG_SHOP_NAME = "name";
    private static final String ARG_TYPE = "type";
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.edt_judge)
    EditText edtJudge;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private ImageAdapter imageAdapter;

    /**
     * This is the file the camera writes to. needsCamera sets it before the camera opens, and it
     * is read when result 42 arrives, so it is saved in the instance state in case the activity is
     * recreated in between.
     */
    private String imagePath;
    private ImageCacheDir fileCache;
    private ISImageLoader loader;
    /**
     * One builder is reused for every picker launch, and maxNum is reset on each launch to the
     * number of slots left.
     */
    private ImgSelConfig.Builder ISBuilder;
    private PhotoDialog photoDialog;


    /**
     * The caller supplies the item id, the name shown as the title, and type (0 for food, any
     * other value for travel).
     */
    public static void start(Context context, String id, String shopName, int type) {
        context.startActivity(new Intent(context, FoodJudgeActivity.class)
                .putExtra(ARG_SHOP_ID, id)
                .putExtra(ARG_SHOP_NAME, shopName)
                .putExtra(ARG_TYPE, type)
        );
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_food_judge;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored first, so a result that arrives after recreation still finds
        // its file.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        setNavigationTitle(getIntent().getStringExtra(ARG_SHOP_NAME), R.color.W);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View item) {
                finish();
            }
        });

        fileCache = new ImageCacheDir(this);
        imageAdapter = new ImageAdapter(this);
        // The photos are laid out in a grid four columns wide.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.setAdapter(imageAdapter);
        loader = new ISImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.load(context,path,imageView);
            }
        };
        // The in-picker camera is turned off because the photo dialog offers the camera as its own
        // option.
        ISBuilder = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true).needCamera(false)
                .title(getString(R.string.all_images));
        imageAdapter.setClickListener(this);
        // The touch listener is what lets the text box scroll its own content inside the scroll
        // view.
        edtJudge.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only touches on the judge text box are handled. They ask the ancestors not to intercept,
        // so a drag scrolls the text rather than the page, and on ACTION_UP the scroll view is
        // allowed to intercept again.
        switch (view.getId()) {
            case R.id.edt_judge:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the text box still gets focus, the
        // cursor and its own scrolling.
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.layout_add:
                // The add tile sits just after the photos. With 3 photos it is at position 3, so
                // only a tap at list size opens the dialog.
                if (position == imageAdapter.getList().size()) {
                    showPhotoDialog();
                }
                break;
            case R.id.iv_del:
                delImage(position);
                break;
            case R.id.iv_image:
                // The viewer gets the paths of all photos and opens at the tapped one.
                ArrayList<String> list = new ArrayList<>();
                for (ImageBean imageBean : imageAdapter.getList()) {
                    list.add(imageBean.getImagePath());
                }
                ImageViewerActivity.start(this, position, list);
                break;
        }
    }

    private void showPhotoDialog() {
        // The dialog and its callback are built once and reused for later taps.
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean isSuccess, Integer index) {
                    switch (index) {
                        case 0:
                            // 跳转到图片选择
                            ImgSelActivity.startActivity((Activity) context, ISBuilder.maxNum(9 - imageAdapter.getList().size()).build(), 200);
                            break;
                        case 1:
                            // The camera choice goes through the permission request, not straight
                            // to needsCamera.
                            FoodJudgePermissions.requestPermission(FoodJudgeActivity.this);
                            break;
                    }
                    // The dialog is dismissed after either choice, or after any other index.
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    @OnClick(R.id.btn_judge)
    public void onClick() {
        // 提交
        if (ratingBar.getRating() < 1) {
            ToastUtil.showToast(context, "评分不能低于一星哦!");
            return;
        }
        // Empty review text is also rejected before the progress dialog appears.
        if (TextUtils.isEmpty(edtJudge.getText())) {
            ToastUtil.showToast(context, "还是说点什么吧!");
            return;
        }
        showDialog(getString(R.string.post_data));

        // 提交数据
        HashMap<String, Object> paramsMap = new HashMap<>(7);
        // The cast truncates the rating, so 3.5 stars is sent as 3.
        paramsMap.put("score", (int) ratingBar.getRating());
        paramsMap.put("user_id", AppGlobals.userId);
        // The id goes under food_id or travel_id, matching the service chosen below.
        paramsMap.put(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ? "food_id" : "travel_id", getIntent().getStringExtra(ARG_SHOP_ID));
        paramsMap.put("content", edtJudge.getText().toString());
        UserBean user = application.getUserInfo();
        paramsMap.put("nickname", user.getNickname());
        paramsMap.put("header_img", user.getHeader_img());

        // 上传照片集
        StringBuilder stringBuilder = new StringBuilder();
        List<ImageBean> list = imageAdapter.getList();
        int listSize = list.size();
        // Only new items' paths are joined, with a comma after an item unless it sits at the last
        // index. For example, new A and new B give "A,B".
        for (int i = 0; i < listSize; i++) {
            ImageBean imageBean = list.get(i);
            if (imageBean.isNew()) {
                stringBuilder.append(imageBean.getImagePath());
                if (i != listSize - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        paramsMap.put("img_urls", stringBuilder.toString());
        NetUtils.subscribe4(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ?
                        ApiClient.getInstance().create(FoodService.class).judge(paramsMap) :
                        ApiClient.getInstance().create(TravelService.class).judge(paramsMap),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(String message, List<String> data) {
                        // The screen closes only on success; on failure it stays open and shows
                        // the server message.
                        FoodJudgeActivity.this.finish();
                    }

                    @Override
                    public void onFail(int error, String message) {
                        ToastUtil.showToast(FoodJudgeActivity.this.context, message);
                    }

                    @Override
                    public void onCallback() {
                        // onCallback dismisses the progress dialog shown before the request.
                        FoodJudgeActivity.this.dismissDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 42 is handled as the camera result and 200 as the picker result started from the photo
        // dialog.
        switch (requestCode) {
            case 42://相机
                if (resultCode == RESULT_OK) {
                    // The camera file at imagePath is compressed into a new random cache path, and
                    // that copy is what gets uploaded.
                    String compressPath = ImageCompressUtil.compress(imagePath, fileCache.newRandomImagePath(), 800, 800);
                    List<String> list = new ArrayList<>(1);
                    list.add(compressPath);
                    upLoad(list);
                }
                break;
            case 200:
                // data is checked because the picker's paths come back in the "result" extra.
                if (resultCode == RESULT_OK && data != null) {
                    List<String> list = data.getStringArrayListExtra("result");
                    List<String> compressList = new ArrayList<>(list.size());
                    for (String path : list) {
                        String compressPath = ImageCompressUtil.compress(path, fileCache.newRandomImagePath(), 800, 800);
                        compressList.add(compressPath);
                    }
                    upLoad(compressList);
                }
                break;
        }
    }

    private void upLoad(List<String> list) {
        // An empty or null list returns before any dialog or request.
        if (list == null || list.isEmpty()) {
            return;
        }
        showDialog(getString(R.string.uploading), false);
        HashMap<String, String> map = new HashMap<>(1);
        // A form field "type" of "1" is sent alongside the image parts.
        map.put("type", "1");
        NetUtils.subscribe4(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ?
                        ApiClient.getInstance().create(FoodService.class).upload(NetUtils.buildMultipartWithImages(map, list)) :
                        ApiClient.getInstance().create(TravelService.class).upload(NetUtils.buildMultipartWithImages(map, list)),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<ResultImage>(this) {
                    @Override
                    public void onSuccess(String message, ResultImage data) {
                        // Each image the server returns is appended to the grid using its returned
                        // img value, with the new flag set.
                        for (ResultImage.ImageBean imageBean : data.getImage()) {
                            FoodJudgeActivity.this.imageAdapter.add(new ImageBean("", imageBean.getImg(), true));
                        }
                    }

                    @Override
                    public void onFail(int error, String message) {
                        ToastUtil.showToast(FoodJudgeActivity.this.context, message);
                    }

                    @Override
                    public void onCallback() {
                        FoodJudgeActivity.this.dismissDialog();
                    }
                });
    }

    private void delImage(final int position) {
        ImageBean item = imageAdapter.getItem(position);
        // Items not flagged new are ignored without a message or a request.
        if (item == null || !item.isNew()) return;
        showDialog(getString(R.string.deleting), false);
        NetUtils.subscribe4(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ?
                        ApiClient.getInstance().create(FoodService.class).delImage(item.getImagePath()) :
                        ApiClient.getInstance().create(TravelService.class).delImage(item.getImagePath()),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(String message, List<String> data) {
                        // The removed position is the one captured when the delete started.
                        FoodJudgeActivity.this.imageAdapter.remove(position);
                    }

                    @Override
                    public void onFail(int error, String message) {
                        ToastUtil.showToast(FoodJudgeActivity.this.context, message);
                    }

                    @Override
                    public void onCallback() {
                        FoodJudgeActivity.this.dismissDialog();
                    }
                });
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsCamera() {
        // A fresh random path is used each time, and it is stored before the camera opens so
        // onActivityResult can find the file.
        imagePath = fileCache.newRandomImagePath();
        CameraUtil.openCamera(this, imagePath);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onDenied() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending camera path is saved so it survives recreation while the camera app is in
        // front.
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to FoodJudgePermissions, which was also used to start
        // the request.
        FoodJudgePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
