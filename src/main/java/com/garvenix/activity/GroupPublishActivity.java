/*
 * Lets a user write a group post with text, up to nine images and a location, publish it, and then
 * offer sharing. Each image is compressed to 800x800 and uploaded as soon as it is picked or shot.
 * The adapter then holds the server paths, and publishing sends those paths joined with commas.
 * The location is matched once in onCreate: a stored comma-separated address is checked against
 * the locally loaded area tree, filling the id and name fields that onPublish later reads. After a
 * successful publish a share window opens, and closing it opens the group's detail screen and
 * finishes this one.
 */
package com.garvenix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garvenix.R;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.bean.AreaBean;
import com.garvenix.bean.GroupPublishBean;
import com.garvenix.bean.ImageBean;
import com.garvenix.bean.ResultImage;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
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
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.PhotoDialog;
import com.garvenix.widget.popwindow.SharePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotations tie needCameraPermissions to the three camera and storage permissions, and tie
 * permissionDenied to the same set being refused.
 */
@RuntimePermissions
public class GroupPublishActivity extends BaseActivity implements View.OnTouchListener, ImageAdapter.OnItemClickListener {

    /**
     * Intent extra key under which start passes the group id.
     */
    private static final String ARG_ID = "group_id";

    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.btn_publish)
    Button btnPublish;

    @BindView(R.id.scrollView)
    ScrollView scrollView;


    private ImageAdapter imageAdapter;
    private PhotoDialog photoDialog;
    /**
     * Passed into ISBuilder so the image picker draws its thumbnails through GlideUtil.
     */
    private ISImageLoader loader;
    private String imagePath;// 相机拍照的保存路径
    /**
     * Supplies fresh random file paths, both for camera output and for compressed copies.
     */
    private ImageCacheDir fileCache;
    /**
     * Built once in onCreate and reused. maxNum is set again on each picker launch, so it always
     * reflects how many slots are left.
     */
    private ImgSelConfig.Builder ISBuilder;


    private String province_id;//城市 id
    private String province_name;//城市 名字
    private String city_name;
    private String city_id;
    private String area_name;
    private String area_id;
    /**
     * State, county and district tree loaded from the local database. getLocation searches it by
     * English title.
     */
    private List<AreaBean> areaList;

    /**
     * Adds the id under ARG_ID and launches the activity from any Context.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, GroupPublishActivity.class)
                .putExtra(ARG_ID, id);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_publish;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path if the activity was recreated while the camera was open.
        // Without it, the later result would compress a null path.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }

        setNavigationTitle(R.string.release_right_now);
        setNavigationBarColor(R.color.W);

        setNavigationLeft(R.mipmap.login_fork, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View data) {
                finish();
            }
        });

        DensityUtil.StatusBarLightMode(this);

        areaList = LocalDatabase.getInstance(this).loadAreas();

        fileCache = new ImageCacheDir(this);
        imageAdapter = new ImageAdapter(this);
        // Shows four image cells per row.
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        rvImage.setAdapter(imageAdapter);

        loader = new ISImageLoader() {
            @Override
            public void displayImage(Context context, String imagePath, ImageView imageView) {
                GlideUtil.load(context, imagePath, imageView);
            }
        };

        ISBuilder = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .needCamera(false)
                .title(getString(R.string.all_images));

        imageAdapter.setClickListener(this);

        // Reads the saved address from app config and resolves it to a location once, before the
        // user can publish.
        getLocation((String) application.getConfigUtil().getValue("location"));


        edtContent.setOnTouchListener(this);

        // Starts the timing for this event; onDestroy ends it with the true flag.
        StatisticsHelper.recordEventTiming(this, "event_publish_group", "圈子发布", false);
    }

    /**
     * Falls back to the nationwide label when there is no area data or no address. In that case
     * the location fields stay null and onPublish sends its default ids.
     */
    private void getLocation(String addr) {
        if (areaList == null || areaList.isEmpty()) {
            tvLocation.setText(String.format("%s", "全美国"));
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            tvLocation.setText(String.format("%s", "全美国"));

            return;
        }
        // Part 0 is matched against a state's English title and part 2 against a district's. An
        // address of fewer than three parts matches no district.
        String[] shortNames = addr.split(",");
        provinces:
        for (AreaBean province : areaList) {

            // The country-level entry supplies the default province id and name, so an unmatched
            // state still leaves something to show and send.
            if (province.getTitle_en().contains("United States")) {//美国
                province_id = province.getId();
                province_name = province.getTitle();
                continue;
            }


            // Substring match: an address starting with California matches any state whose English
            // title contains that text. A later matching state would overwrite an earlier one
            // unless a district match has already broken out.
            if (province.getTitle_en().contains(shortNames[0])) {//取出州
                province_id = province.getId();
                province_name = province.getTitle();

                List<AreaBean.ChildBean> child = province.getChild();
                if (child == null || child.isEmpty()) continue;
                for (AreaBean.ChildBean city : child) {//取出县
                    List<AreaBean.ChildBean.GrandsonBean> grandson = city.getGrandson();
                    if (grandson == null || grandson.isEmpty()) continue;
                    for (AreaBean.ChildBean.GrandsonBean area : grandson) {//取出区
                        // An "Other" district is kept as a fallback for city and area, but the
                        // search continues so that a real district match can replace it.
                        if (area.getTitle_en().contains("Other")) {
                            city_id = city.getId();
                            city_name = city.getTitle();
                            area_id = area.getId();
                            area_name = area.getTitle();
                            continue;
                        }
                        if (shortNames.length > 2 && area.getTitle_en().contains(shortNames[2])) {
                            city_id = city.getId();
                            city_name = city.getTitle();
                            area_id = area.getId();
                            area_name = area.getTitle();
                            // Leaves the whole loop, so province, city and area all come from
                            // this match.
                            break provinces;
                        }
                    }
                }
            }
        }

        // Shows province and area, or province, city and area, each separated by two spaces. For
        // example, a match inside one county shows province, county and district.
        if (TextUtils.isEmpty(city_id)) {
            tvLocation.setText(String.format("%s%s%s", province_name, "  ",
                    TextUtils.isEmpty(area_name) ? "" : area_name));
        } else {
            tvLocation.setText(String.format("%s%s%s%s%s", province_name, "  ",
                    TextUtils.isEmpty(city_name) ? "" : city_name, "  ",
                    TextUtils.isEmpty(area_name) ? "" : area_name));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.edt_content) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false lets the EditText still handle the event itself for focus, cursor and
        // scrolling.
        return false;
    }

    private void showPhotoDialog() {
        // The dialog and its callback are created on first use only, then reused for later opens.
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean success, Integer data) {
                    switch (data) {
                        case 0:
                            // Option 0 opens the picker with request code 200, limited to the
                            // slots left out of nine. With three images already added, at most six
                            // more can be chosen.
                            ImgSelActivity.startActivity((Activity) context,
                                    ISBuilder.maxNum(9 - imageAdapter.getList().size()).build(), 200);
                            break;
                        case 1:
                            // Option 1 goes through the permission request; if granted,
                            // needCameraPermissions opens the camera.
                            GroupPublishPermissions.requestPermission(GroupPublishActivity.this);
                            break;
                    }
                    photoDialog.dismiss();

                }
            });

        }
        photoDialog.show();
    }


    /**
     * Does nothing for a null or empty list. Otherwise it sends every path in one multipart
     * request behind a dialog that cannot be cancelled. The subscription is tied to the DESTROY
     * event.
     */
    private void upLoad(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        showDialog(getString(R.string.uploading), false);

        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class)
                .upload(NetUtils.buildMultipartWithImages(null, list)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

            @Override
            public void onSuccess(String tag, Object data) {
                onUploadResult(tag, (ResultImage) data);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onFail(int errCode, String msg) {
                ToastUtil.showToast(GroupPublishActivity.this.context, msg);
            }

            public void onUploadResult(String tag, ResultImage bean) {
                // Each returned server path is appended as an image flagged new. That flag is what
                // later allows delImage to delete it.
                for (ResultImage.ImageBean imageBean : bean.getImage()) {
                    imageAdapter.add(new ImageBean("", imageBean.getImg(), true));
                }
            }
        });
    }

    /**
     * Only images flagged new can be deleted; other positions are ignored without feedback. The
     * item leaves the list only after the server confirms the deletion.
     */
    private void delImage(final int position) {
        ImageBean item = imageAdapter.getItem(position);
        if (item == null || !item.isNew()) return;
        showDialog(getString(R.string.deleting), false);
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).del(item.getImagePath())
                , lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

                    @Override
                    public void onSuccess(String tag, Object data) {
                        onDeleteResult(tag, (List<String>) data);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        ToastUtil.showToast(GroupPublishActivity.this.context, msg);
                    }

                    public void onDeleteResult(String tag, List<String> data) {
                        // Removes the position captured when the delete started.
                        imageAdapter.remove(position);
                    }
                });
    }

    @Override
    public void onItemClick(View sender, int position) {
        switch (sender.getId()) {
            // Opens the viewer at the tapped position over all current image paths.
            case R.id.iv_image://点击查看
                ArrayList<String> images = new ArrayList<>();
                for (ImageBean img : imageAdapter.getList()) {
                    images.add(img.getImagePath());
                }
                ImageViewerActivity.start(this, position, images);
                break;
            case R.id.iv_del://删除
                delImage(position);

                break;
            case R.id.layout_add://添加照片
                // The add tile sits just after the last image, so its position equals the image
                // count; only that position opens the photo dialog.
                if (position == imageAdapter.getList().size()) {
                    showPhotoDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Compresses the file at imagePath, the path set in needCameraPermissions, into a new
            // cache path, then uploads that single file.
            case 42:
                if (resultCode == RESULT_OK) {
                    //执行拍照后的操作
                    String compressPath = ImageCompressUtil.compress(imagePath, fileCache.newRandomImagePath(), 800, 800);
                    List<String> compressList = new ArrayList<>(1);
                    compressList.add(compressPath);
                    upLoad(compressList);
                }

                break;
            case 200:
                // Result from the picker launched in showPhotoDialog. The chosen paths under
                // "result" are each compressed into their own new cache file and uploaded
                // together.
                if (resultCode == RESULT_OK && data != null) {
                    List<String> chooseList = data.getStringArrayListExtra("result");
                    List<String> compressList = new ArrayList<>(chooseList.size());
                    for (String imageUri : chooseList) {
                        compressList.add(ImageCompressUtil.compress(imageUri, fileCache.newRandomImagePath(), 800, 800));
                    }
                    upLoad(compressList);
                }
                break;
        }
    }

    /**
     * Rejects an empty text box before anything is sent. The text itself is trimmed only when it
     * is put into the request.
     */
    public void onPublish(View view) {
        String content = edtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "还是说点什么吧!");
            return;
        }
        showDialog(getString(R.string.post_data), false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", edtContent.getText().toString().trim());
        // The matched state id goes out as city_id and the county id as county_id. Without a
        // match, the defaults are 1, 0 and 0.
        params.put("city_id", TextUtils.isEmpty(province_id) ? "1" : province_id);
        params.put("county_id", TextUtils.isEmpty(city_id) ? "0" : city_id);
        params.put("area_id", TextUtils.isEmpty(area_id) ? "0" : area_id);
        params.put("user_id", AppGlobals.userId);
        int size = imageAdapter.getList().size();
        if (size > 0) {
            // Joins the uploaded server paths with commas and no trailing comma; for example, two
            // paths a and b become "a,b".
            StringBuilder imagesPath = new StringBuilder();
            for (int i = 0; i < size; i++) {
                imagesPath.append(imageAdapter.getList().get(i).getImagePath());
                if (i != size - 1) {
                    imagesPath.append(",");
                }
            }
            params.put("images", imagesPath.toString());
        }
        params.put("image_ids", "");
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).publish(params),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

                    @Override
                    public void onSuccess(String tag, Object data) {
                        onPublishResult(tag, (GroupPublishBean) data);
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        ToastUtil.showToast(GroupPublishActivity.this.context, msg);
                    }

                    public void onPublishResult(String tag, GroupPublishBean data) {
                        ToastUtil.showToast(GroupPublishActivity.this.context, tag);
                        // Asks listeners of this action to reload their group data.
                        LocalBroadcastManager.getInstance(GroupPublishActivity.this.context).sendBroadcast(new Intent("action_group_refresh"));

                        // Uses the new post's id to build the share link and later open its detail
                        // screen.
                        showCompleteWindow(data.getInfo_id());
                    }
                });
    }

    private void showCompleteWindow(final String groupId) {
        String url = String.format("https://www.circles.example/html/circle/index.html?circle_id=%s", groupId, "7", AppGlobals.userId);

        // The share thumbnail is the first uploaded image with a 200_200.jpg suffix appended; with
        // no images there is no thumbnail.
        String text = imageAdapter.getList().size() > 0 ? imageAdapter.getList().get(0).getImagePath() + "200_200.jpg" : null;

        final SharePopWindow popWindow = new SharePopWindow(this, "", edtContent.getText().toString(), url, text);
        // The SMS body is the post text followed directly by the link, with no separator.
        popWindow.setSmsBody(edtContent.getText().toString() + url);
        popWindow.show(btnPublish);
        popWindow.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share runs task 1 through CommonUtils; errors and cancels do
                // nothing.
                CommonUtils.runTask(context, 1, lifeCycleSubject, LifeCycleEvent.DESTROY);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Any close of the window, shared or not, leads to the detail screen. The 200 ms delay
        // lets the window finish closing before the new screen starts and this one finishes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btnPublish.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GroupDetailActivity.start(context, groupId, false);
                        finish();
                    }
                }, 200);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the timing started in onCreate under the same event key.
        StatisticsHelper.recordEventTiming(this, "event_publish_group", "圈子发布", true);

    }


    /*
     * ==============================================================================
     * ==============================================================================
     * 权限 调用摄像头
     * ==============================================================================
     * ==============================================================================
     */

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needCameraPermissions() {
        // Stores a new target path before launching the camera, so result code 42 can compress the
        // same file.
        imagePath = fileCache.newRandomImagePath();
        CameraUtil.openCamera(this, imagePath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so onCreate can restore the camera path if the activity is recreated.
        outState.putString("image_path", imagePath);
    }

    //权限处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to GroupPublishPermissions, which chooses needCameraPermissions or
        // permissionDenied.
        GroupPublishPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDenied() {
        ToastUtil.showToastRes(context, R.string.permission_denied);
    }
}
