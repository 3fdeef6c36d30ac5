/*
 * Shows the signed-in user's profile and lets each part be changed. Nickname, gender and signature
 * are edited in ModifyProfileActivity and come back through onActivityResult. The birthday is
 * picked in a DatePopWindow and sent straight to modifyProfile. A new avatar goes through
 * PhotoDialog, runtime permission, camera or album, crop, then upload. Linked third-party accounts
 * are loaded once by getBindData and can be unlinked after a confirmation dialog. imagePath
 * carries the current photo file across these steps, and isNotifyDataChanged records edits so that
 * leaving reports RESULT_OK to the caller.
 */
package com.garvenix.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;

import com.garvenix.R;
import com.garvenix.bean.BindBean;
import com.garvenix.bean.ProfileBean;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.sharesdk.ThirdPartyLoginHelper;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CameraUtil;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.PhotoDialog;
import com.garvenix.widget.popwindow.DatePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ProfileActivity extends BaseActivity {
    /**
     * Request codes for the ModifyProfileActivity round trips; each equals the mode number passed
     * to start in onViewClicked, 0 to 3.
     */
    private static final int MODIFY_CODE_NAME = 0;
    private static final int MODIFY_CODE_GANDER = 1;
    private static final int MODIFY_CODE_PWD = 2;
    private static final int MODIFY_CODE_SLOGIN = 3;


    @BindView(R.id.cb_fb)
    CheckBox cbFb;
    @BindView(R.id.cb_wei_xin)
    CheckBox cbWeiXin;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.cb_google)
    CheckBox cbGoogle;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_slogin)
    TextView tvSlogin;


    /**
     * Set once an edit has gone through; read only when leaving, to decide whether to report
     * RESULT_OK.
     */
    private boolean isNotifyDataChanged;
    private ImageCacheDir fileCache;
    /**
     * Path of the current avatar file: first the camera's output, then the crop output once
     * makeImageUrl runs again. It is saved in onSaveInstanceState so it survives the activity
     * being recreated while the camera or cropper is open.
     */
    private String imagePath;
    /**
     * Raw gender code as stored on the user: "1", "2", or anything else, which is shown as
     * unknown.
     */
    private String gender;
    /**
     * Becomes true only after the bind list has loaded; until then showAlert ignores taps, so a
     * failed load leaves unbinding disabled.
     */
    private boolean isReadyBind;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring imagePath here is what lets the camera case of onActivityResult find the photo
        // file after a recreate.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        setNavigationTitle(R.string.profile, R.color.W);

        fileCache = new ImageCacheDir(this);

        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean confirmed, View value) {
                if (isNotifyDataChanged)
                    setResult(RESULT_OK);

                finish();
            }
        });

        // With no cached user, the fields keep their layout values and gender stays null.
        UserBean userBean = application.getUserInfo();
        if (userBean != null) {
            GlideUtil.load(this, userBean.getHeader_img(), ivHead);
            tvNickname.setText(userBean.getNickname());
            tvBirthday.setText(userBean.getDate_birth());
            tvSlogin.setText(userBean.getSignature());

            gender = userBean.getSex();
            // For example, sex "2" shows register_girl, while null or "0" shows 未知.
            tvGender.setText("1".equals(gender) ? getString(R.string.register_boy) : "2".equals(gender) ? getString(R.string.register_girl) : "未知");
        }


        getBindData();
    }


    private void getBindData() {
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).binds(AppGlobals.userId),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver<List<BindBean>>(this) {
                    @Override
                    public void onSuccess(String responseInfo, List<BindBean> data) {
                        handleBinds(responseInfo, data);
                    }


                    public void handleBinds(String responseInfo, List<BindBean> data) {
                        // Type "1" marks the Facebook row, "2" WeChat and "3" Google, matching the
                        // platforms onViewClicked pairs with each row; any other type is skipped.
                        // The bind id goes into the checkbox tag, which serves both as the id for
                        // unBind and as the mark that the row is linked.
                        for (BindBean bindBean : data) {
                            switch (bindBean.getType()) {
                                case "1":
                                    cbFb.setChecked(true);
                                    cbFb.setText(R.string.bind);
                                    cbFb.setTag(bindBean.getId());
                                    break;

                                case "2":
                                    cbWeiXin.setChecked(true);
                                    cbWeiXin.setText(R.string.bind);
                                    cbWeiXin.setTag(bindBean.getId());
                                    break;

                                case "3":
                                    cbGoogle.setChecked(true);
                                    cbGoogle.setText(R.string.bind);
                                    cbGoogle.setTag(bindBean.getId());
                                    break;

                                default:
                                    break;
                            }
                        }

                        // Set even for an empty list, since that is a valid answer meaning nothing
                        // is linked.
                        isReadyBind = true;

                    }


                    @Override
                    public void onCallback() {

                    }


                    @Override
                    public void onFail(int failCode, String msg) {

                    }
                });
    }


    /**
     * Asks the server to drop the link with this bind id for the current user; on failure the
     * checkbox keeps its linked state and tag, so the row can be tried again.
     */
    private void unBind(final CheckBox cb, String id) {
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).unBind(AppGlobals.userId, id),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(String responseInfo, List<String> data) {
                        handleUnBind(responseInfo, data);
                    }


                    public void handleUnBind(String responseInfo, List<String> data) {
                        // Clearing the tag makes later taps on this row do nothing, since
                        // showAlert needs a non-null tag.
                        cb.setChecked(false);
                        cb.setText(R.string.unbind);
                        cb.setTag(null);
                    }


                    @Override
                    public void onCallback() {

                    }


                    @Override
                    public void onFail(int failCode, String msg) {
                        ToastUtil.showToast(ProfileActivity.this.context, msg);
                    }
                });
    }


    @OnClick({R.id.tv_nickname,
            R.id.tv_gender,
            R.id.tv_head,
            R.id.tv_modify_pwd,
            R.id.layout_fb,
            R.id.layout_wei_xin,
            R.id.tv_slogin,
            R.id.layout_google,
            R.id.tv_birthday
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 修改昵称
            case R.id.tv_nickname:
                // The current nickname text is handed over as the starting value; the gender case
                // passes the raw code instead.
                ModifyProfileActivity.start(this, 0, tvNickname.getText().toString(), MODIFY_CODE_NAME);
                break;

            // 选择性别
            case R.id.tv_gender:
                ModifyProfileActivity.start(this, 1, gender, MODIFY_CODE_GANDER);
                break;

            // 修改头像
            case R.id.tv_head:
                final PhotoDialog photoDialog = new PhotoDialog(this);
                photoDialog.setCallBack(new ResultCallback<Integer>() {
                    @Override
                    public void onResult(boolean confirmed, Integer which) {
                        // Choice 0 goes to the album through the storage permission, 1 to the
                        // camera through the camera permission; any other value does nothing.
                        if (which == 0)
                            ProfilePermissions.requestStoragePermission(ProfileActivity.this);
                        else if (which == 1)
                            ProfilePermissions.requestCameraPermission(ProfileActivity.this);
                    }
                });
                photoDialog.show();
                break;

            // 出生日期
            case R.id.tv_birthday:
                DatePopWindow birth = new DatePopWindow(this);
                birth.setCallBack(new ResultCallback<String>() {
                    @Override
                    public void onResult(boolean confirmed, String value) {
                        // An empty value means no date was chosen, so nothing is sent.
                        if (!TextUtils.isEmpty(value))
                            updateBirthday(value);
                    }
                });
                // tvNickname serves only as the parent for the window token; the window is placed
                // at the bottom of the screen.
                birth.showAtLocation(tvNickname, Gravity.BOTTOM, 0, 0);
                break;

            // 修改密码
            case R.id.tv_modify_pwd:
                // MODIFY_CODE_PWD has no case in onActivityResult, so this result changes nothing
                // here.
                ModifyProfileActivity.start(this, 2, null, MODIFY_CODE_PWD);
                break;


            // 修改签名
            case R.id.tv_slogin:
                ModifyProfileActivity.start(this, 3, tvSlogin.getText().toString(), MODIFY_CODE_SLOGIN);
                break;

            // 解绑FB
            case R.id.layout_fb:
                // The Facebook, WeChat and Google rows all go through showAlert with their own
                // checkbox and a formatted confirmation prompt.
                showAlert(cbFb, Facebook.NAME, String.format(getString(R.string.is_want_to_unbind), getString(R.string.face_book)));
                break;

            // 解绑微信
            case R.id.layout_wei_xin:
                showAlert(cbWeiXin, Wechat.NAME, String.format(getString(R.string.is_want_to_unbind), getString(R.string.we_chat_)));
                break;

            // 解绑Google+
            case R.id.layout_google:
                showAlert(cbGoogle, GooglePlus.NAME, String.format(getString(R.string.is_want_to_unbind), getString(R.string.google_plus)));
                break;

            default:

                break;
        }
    }


    private void showAlert(final CheckBox cb, String platformName, String tip) {
        // Does nothing until binds are loaded or when this row is not linked; on confirm, the tag
        // (the bind id from getBindData) is sent to unBind.
        if (isReadyBind && cb.getTag() != null) {
            AlertDialog alertDialog = new AlertDialog(this, tip, new String[]{getString(R.string.cancel), getString(R.string.sure)});
            alertDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean confirmed, Integer value) {
                    if (confirmed)
                        unBind(cb, (String) cb.getTag());
                }
            });
            alertDialog.show();

        }

    }


    private void login(String platformName) {
        ThirdPartyLoginHelper tplHelper = new ThirdPartyLoginHelper();
        tplHelper.setPlatformName(platformName);
        tplHelper.setBindOnly(true);
        tplHelper.login(this, lifeCycleSubject);
        tplHelper.setLoginCallback(new ResultCallback<String>() {
            @Override
            public void onResult(boolean confirmed, String data) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MODIFY_CODE_NAME:
                // The nickname row is redrawn only on RESULT_OK, but the change flag is set either
                // way.
                if (resultCode == RESULT_OK)
                    tvNickname.setText(String.format("%s", data.getStringExtra("data")));

                isNotifyDataChanged = true;
                break;

            case MODIFY_CODE_GANDER:
                // The label is recomputed from gender every time, so a cancel simply redraws the
                // old value; this case does not set the change flag.
                if (resultCode == RESULT_OK)
                    gender = data.getStringExtra("data");
                tvGender.setText("1".equals(gender) ? getString(R.string.register_boy) : "2".equals(gender) ? getString(R.string.register_girl) : "未知");

                break;


            case MODIFY_CODE_SLOGIN:
                if (resultCode == RESULT_OK)
                    tvSlogin.setText(String.format("%s", data.getStringExtra("data")));

                isNotifyDataChanged = true;

                break;

            // take picture from camera
            case 42:
                // imagePath holds the camera file here. makeImageUrl then creates a new path for
                // the crop output and overwrites imagePath with it, so by the crop case imagePath
                // names the crop output.
                if (resultCode == RESULT_OK)
                    CameraUtil.cropImage(this, imagePath, makeImageUrl(), 200, 200);

                break;


            // pick picture from album
            case 43:
                if (resultCode == RESULT_OK) {
                    // The album result is a Uri that is turned into a file path; an empty path
                    // skips cropping.
                    String path = CameraUtil.getPathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(path))
                        CameraUtil.cropImage(this, path, makeImageUrl(), 200, 200);
                }
                break;


            // crop picture
            case 45:
                // Only a successful crop with a known path updates the avatar view and starts the
                // upload.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(imagePath)) {
                    if (resultCode == RESULT_OK) {
                        GlideUtil.load(this, imagePath, ivHead);
                        uploadUserHead();
                    }
                }
                break;


            default:

                break;
        }
    }


    private void uploadUserHead() {
        // The progress dialog is closed in onCallback.
        showDialog("上传头像中...");

        List<String> images = new ArrayList<>(1);
        images.add(imagePath);

        // The avatar is sent as a multipart request carrying user_id and the single cropped image.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_id", AppGlobals.userId);

        NetUtils.subscribe4(
                ApiClient.getInstance().create(UserService.class).modifyProfile(NetUtils.buildMultipartWithImages(params, images)),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver<ProfileBean>(this) {
                    @Override
                    public void onSuccess(String responseInfo, ProfileBean data) {
                        handleUploadSuccess(responseInfo, data);
                    }


                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }


                    public void handleUploadSuccess(String responseInfo, ProfileBean data) {
                        isNotifyDataChanged = true;

                        // The server's new header_img is written into the cached user, and that
                        // user is stored again as JSON under "user_info" so the change outlives
                        // this screen.
                        UserBean userBean = application.getUserInfo();
                        if (userBean != null)
                            userBean.setHeader_img(data.getHeader_img());

                        application.getConfigUtil().putValue("user_info", JsonUtil.toJson(userBean));
                    }


                    @Override
                    public void onFail(int failCode, String msg) {
                        ToastUtil.showToast(ProfileActivity.this.context, msg);
                    }
                });
    }


    private void updateBirthday(final String value) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_id", AppGlobals.userId);
        params.put("birthday", value);

        // The same modifyProfile endpoint is used with no images, sending only user_id and
        // birthday.
        NetUtils.subscribe4(
                ApiClient.getInstance().create(UserService.class).modifyProfile(NetUtils.buildMultipartWithImages(params, null)),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver<ProfileBean>(this) {
                    @Override
                    public void onSuccess(String responseInfo, ProfileBean data) {
                        handleBirthdaySuccess(responseInfo, data);
                    }


                    @Override
                    public void onCallback() {

                    }


                    public void handleBirthdaySuccess(String responseInfo, ProfileBean data) {
                        isNotifyDataChanged = true;

                        UserBean userBean = application.getUserInfo();
                        // The view and the cached user change only after the server accepts the
                        // date, and only when a cached user exists.
                        if (userBean != null) {
                            userBean.setDate_birth(value);
                            tvBirthday.setText(value);
                        }


                        application.getConfigUtil().putValue("user_info", JsonUtil.toJson(userBean));
                    }


                    @Override
                    public void onFail(int failCode, String msg) {
                        ToastUtil.showToast(ProfileActivity.this.context, msg);
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Same result rule as the navigation arrow, so both ways out report edits to the caller.
        if (isNotifyDataChanged)
            setResult(RESULT_OK);

        super.onBackPressed();
    }


    private String makeImageUrl() {
        // Each call creates a new random file path in the image cache and makes it the current
        // imagePath; the camera step and the crop step each call it once.
        imagePath = fileCache.newRandomImagePath();
        return imagePath;
    }


    /**
     * Runs once camera and storage permissions are granted; the photo is written to a fresh path
     * held in imagePath.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void applyCameraPermission() {
        CameraUtil.takePhoto(this, makeImageUrl());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results on is needed for the @NeedsPermission and @OnPermissionDenied
        // methods to run after the system permission dialog.
        ProfilePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onCameraDenied() {
        ToastUtil.showToastRes(this, R.string.permission_denied);
    }


    /**
     * Album picking needs only the storage permissions; denial of either permission set shows the
     * same permission_denied toast.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void applyStoragePermission() {
        CameraUtil.pickFromAlbum(this);
    }


    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        ToastUtil.showToastRes(this, R.string.permission_denied);
    }
}
