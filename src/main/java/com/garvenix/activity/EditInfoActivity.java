/*
 * Lets the user fill in or change their profile (head image, nickname, gender and birthday) and
 * posts it to the server as a multipart upload. The "isFirst" intent extra picks the mode. In
 * first-run mode the back button is hidden, the back key is blocked and a newly picked head image
 * is required. On success it logs into IM and closes all activities. In edit mode the stored user
 * is preloaded, and on success the server's reply is saved into the config store before the screen
 * finishes. Nickname and gender come back from EditProfileActivity, and the head image goes
 * through a permission check, the camera or gallery, then a 200×200 crop.
 */
package com.garvenix.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.garvenix.R;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CameraUtil;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.ywim.IMManager;
import com.garvenix.widget.dialog.PhotoDialog;
import com.garvenix.widget.popwindow.DatePopWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class EditInfoActivity extends BaseActivity {
    /**
     * Request code shared by the nickname and gender editors; onActivityResult tells their answers
     * apart by result code 201 or 202 instead.
     */
    private static final int REQUEST_CODE = 200;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    private DatePopWindow datePopWindow;
    /**
     * The head image to upload. It is set by makeImageUrl() and goes back to the last cropped
     * image when a capture or crop is cancelled. First run can't save without it; edit mode keeps
     * the stored head image when none is picked.
     */
    private String imagePath;
    /**
     * Last image whose crop succeeded. It is copied back into imagePath when a later capture or
     * crop is cancelled, so imagePath does not keep the new target path. It is null until the
     * first successful crop, so cancelling the first attempt leaves imagePath null.
     */
    private String croppedPath;
    private ImageCacheDir fileCache;
    private PhotoDialog photoDialog;
    /**
     * isTake is set by the photo dialog before the permission request and read in needsPermission
     * to choose the camera (true) or the gallery (false).
     */
    private boolean isTake, isFirst;
    /**
     * Holds "0" in first-run mode until the gender editor returns. In edit mode it is replaced by
     * the stored sex, which may be empty, and the save check then stops on the gender toast.
     */
    private String gender = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending image path when the activity is recreated, for example while the
        // camera app is in front; it pairs with onSaveInstanceState.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        DensityUtil.StatusBarLightMode(this);
        application.pushOneActivity(this);
        fileCache = new ImageCacheDir(this);
        photoDialog = new PhotoDialog(this);
        // A missing extra defaults to true, so a plain launch runs in first-run mode.
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        setNavigationTitle(R.string.edit_info);
        setNavigationLeftVisible(isFirst ? View.GONE : View.VISIBLE);
        setNavigationBarColor(R.color.W);
        setNavigationRight(isFirst ? R.string.finish : R.string.save, R.color.V, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View value) {
                // If no user info is cached, tapping save does nothing at all.
                final UserBean userBean = application.getUserInfo();
                if (userBean != null) {
                    AppGlobals.userId = userBean.getId();
                    // In first-run mode a picked image is required. In edit mode the check passes
                    // when the stored user already has a head image, even if none was picked. The
                    // checks run in order, and the first failing one shows its toast and stops the
                    // save.
                    if (TextUtils.isEmpty(imagePath) && (isFirst || TextUtils.isEmpty(userBean.getHeader_img()))) {
                        ToastUtil.showToastRes(context, R.string.headIcon_not_empty);
                    } else if (TextUtils.isEmpty(tvNickname.getText().toString().trim())) {
                        ToastUtil.showToastRes(context, R.string.username_not_empty);
                    } else if (TextUtils.isEmpty(gender)) {
                        ToastUtil.showToastRes(context, R.string.place_holder_user_gender);
                    } else if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
                        ToastUtil.showToastRes(context, R.string.place_holder_user_birthday);
                    } else {
                        showDialog(getString(R.string.post_data));
                        // The nickname is sent untrimmed, although the empty check above trims it.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("nick", tvNickname.getText().toString());
                        param.put("user_id", AppGlobals.userId);
                        param.put("birth", tvBirthday.getText().toString());
                        param.put("sex", gender);
                        if (isFirst) {
                            // First-run upload sends the image as part "imgFile". The subscription
                            // is bound to the DESTROY lifecycle event through lifeCycleSubject.
                            NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).uploadHeader(NetUtils.buildMultipartWithImage(param, "imgFile", imagePath)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(context) {
                                @Override
                                public void onSuccess(String msg, String body) {
                                    // IM login runs asynchronously; only its success sends the
                                    // "action_login_ywim" broadcast.
                                    IMManager.getInstance().login(userBean.getIm_user_id(), userBean.getIm_user_pwd(), new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... result) {
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_login_ywim"));
                                        }

                                        @Override
                                        public void onError(int code, String info) {

                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }
                                    });
                                    // Stores the local file path, not a server URL, as the cached
                                    // user's head image before broadcasting the login and closing
                                    // every activity.
                                    application.getUserInfo().setHeader_img(imagePath);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_login"));
                                    application.finishAllActivity();
                                }

                                @Override
                                public void onCallback() {
                                    // Dismisses the progress dialog shown by showDialog before the
                                    // request.
                                    dismissDialog();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            });
                        } else {
                            // Edit-mode upload sends the image as part "header" to a different
                            // endpoint.
                            NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).reSetHead(NetUtils.buildMultipartWithImage(param, "header", imagePath)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(context) {
                                @Override
                                public void onSuccess(String msg, String body) {
                                    try {
                                        // The head image URL and nickname are taken from the
                                        // server body, and optString yields "" for a missing key.
                                        // Gender and birthday come from the local values. If the
                                        // body does not parse, the stack trace is printed and the
                                        // screen stays open.
                                        JSONObject jsonObject = new JSONObject(body);
                                        userBean.setHeader_img(jsonObject.optString("url"));
                                        userBean.setNickname(jsonObject.optString("nickname"));
                                        userBean.setSex(gender);
                                        userBean.setDate_birth(tvBirthday.getText().toString());
                                        application.getConfigUtil().putValue("user_info", JsonUtil.toJson(userBean));
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_login"));
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCallback() {
                                    dismissDialog();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    ToastUtil.showToast(getContext(), msg);
                                }
                            });
                        }
                    }
                }
            }
        });
        setNavigationLeft(R.mipmap.search_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View value) {
                finish();
            }
        });
        // Index 0 opens the gallery and 1 the camera, both only after the permission request. Any
        // other index just closes the dialog.
        photoDialog.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean isSuccess, Integer which) {
                switch (which) {
                    case 0:
                        isTake = false;
                        EditInfoPermissions.requestPermission(EditInfoActivity.this);
                        break;
                    case 1:
                        isTake = true;
                        EditInfoPermissions.requestPermission(EditInfoActivity.this);
                        break;
                }
                photoDialog.dismiss();
            }
        });
        // Edit mode fills the views from the cached user. The head image is only shown here; it is
        // not copied into imagePath.
        if (!isFirst) {
            UserBean user = application.getUserInfo();
            if (user != null) {
                GlideUtil.loadCircleImage(this, user.getHeader_img(), ivHead);
                tvNickname.setText(user.getNickname());
                gender = user.getSex();
                if (!TextUtils.isEmpty(gender)) {
                    // "1" shows the boy label and any other non-empty value shows the girl label.
                    tvGender.setText(String.format("%s", getString(gender.equals("1") ? R.string.register_boy : R.string.register_girl)));
                }
                if (!TextUtils.isEmpty(user.getDate_birth())) {
                    tvBirthday.setText(String.format("%s", user.getDate_birth()));
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_info;
    }

    @OnClick({R.id.ll_head, R.id.ll_nickname, R.id.ll_gender, R.id.ll_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                photoDialog.show();
                break;
            case R.id.ll_nickname:
                // Type 1 opens the name editor prefilled with the current nickname.
                EditProfileActivity.start(this, tvNickname.getText().toString(), getString(R.string.edit_username), 1, REQUEST_CODE);
                break;
            case R.id.ll_gender:
                // Type 2 opens the gender editor. It treats "2" as girl and anything else as boy,
                // so the first-run "0" arrives as boy.
                EditProfileActivity.start(this, gender, getString(R.string.gender), 2, REQUEST_CODE);
                break;
            case R.id.ll_birthday:
                // The date popup is built once and reused. Its callback writes the picked date
                // straight into tvBirthday, which save sends as "birth".
                if (datePopWindow == null) {
                    datePopWindow = new DatePopWindow(this);
                    datePopWindow.setCallBack(new ResultCallback<String>() {
                        @Override
                        public void onResult(boolean isSuccess, String date) {
                            tvBirthday.setText(date);
                        }
                    });
                }
                datePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Allocates a fresh cache path and records it in imagePath, so imagePath always names the
     * latest capture or crop target.
     */
    private String makeImageUrl() {
        imagePath = fileCache.newRandomImagePath();
        return imagePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // photo taken with the camera
            case 42:
                if (resultCode == RESULT_OK) {
                    // Arguments are evaluated left to right, so the photo's path in imagePath is
                    // passed as the crop source before makeImageUrl replaces it with the crop
                    // output path.
                    CameraUtil.crop(this, imagePath, makeImageUrl(), 200, 200);
                } else {
                    imagePath = croppedPath;
                }
                break;
            // photo picked from the gallery
            case 43:
                if (resultCode == RESULT_OK) {
                    // If the URI gives no path, nothing is cropped and imagePath is left
                    // unchanged. A cancelled pick also leaves it unchanged.
                    String path = CameraUtil.getPathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        CameraUtil.crop(this, path, makeImageUrl(), 200, 200);
                    }
                }
                break;
            // cropped image is ready
            case 45:
                if (resultCode == RESULT_OK) {
                    // A successful crop is shown in the circle view and becomes the new fallback
                    // in croppedPath.
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (resultCode == RESULT_OK) {
                            GlideUtil.loadCircleImage(this, imagePath, ivHead);
                            croppedPath = imagePath;
                        }
                    }
                } else {
                    imagePath = croppedPath;
                }
                break;
            case REQUEST_CODE:
                // 201 carries the nickname and 202 the gender, both in "data". Any other result
                // code, such as a plain back, leaves the fields unchanged.
                if (resultCode == 201) {
                    tvNickname.setText(String.format("%s", data.getStringExtra("data")));
                } else if (resultCode == 202) {
                    gender = data.getStringExtra("data");
                    tvGender.setText(String.format("%s", getString(gender.equals("1") ? R.string.register_boy : R.string.register_girl)));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In first-run mode the back key is swallowed, so the only way out is a successful save.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFirst) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only once all three permissions are granted; EditInfoPermissions.requestPermission
     * leads here.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsPermission() {
        if (isTake) {
            CameraUtil.takePhoto(this, makeImageUrl());
        } else {
            CameraUtil.openGallery(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only imagePath; croppedPath is not written to the bundle.
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        EditInfoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * On denial only a toast is shown and no capture starts.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDenied() {
        ToastUtil.showToastRes(this, R.string.auth_refuse);
    }
}
