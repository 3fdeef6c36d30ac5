/*
 * Edits one profile field per launch, chosen by the integer "type" extra: 0 nickname, 1 gender, 2
 * password, 3 signature, with any other value showing no section and making save do nothing.
 * onCreate reveals the matching layout and fills it from the "data" extra. The save button checks
 * that section's input, builds a map of user_id plus the field, and hands it to postData. postData
 * sends password changes to modifyPwd and every other type as a multipart modifyProfile request. A
 * profile success rewrites the cached user, stores it, and returns the new value to the caller
 * under "data". The gender field is shared by the prefill, the tap handler and the save check.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.bean.ProfileBean;
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ClearEditText;

import java.util.HashMap;
import java.util.List;

public class ModifyProfileActivity extends BaseActivity {

    @BindView(R.id.edit_data)
    ClearEditText editData;
    @BindView(R.id.layout_nick_name)
    LinearLayout layoutNickName;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.layout_gender)
    LinearLayout layoutGender;
    @BindView(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @BindView(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @BindView(R.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Intent extra key for the field selector read by both onCreate and the save callback.
     */
    private static final String ARG_TYPE = "type";
    /**
     * Used twice: as the incoming current value for the prefill and as the key of the value
     * returned in setResult.
     */
    private static final String ARG_DATA = "data";
    /**
     * Set by the type 1 prefill or by a tap ("1" or "2"); saving is blocked only while it is null
     * or empty.
     */
    private String gender;

    /**
     * Uses startActivityForResult so the caller's onActivityResult receives the saved value; data
     * is the current value shown as the prefill.
     */
    public static void start(Activity context, int type, String data, int requestCode) {
        context.startActivityForResult(new Intent(context, ModifyProfileActivity.class)
                .putExtra(ARG_TYPE, type)
                .putExtra(ARG_DATA, data), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_profile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads type from the intent again rather than from a field; each case returns early after
        // a toast on empty input, so postData only ever gets a map holding user_id plus that
        // type's keys.
        setNavigationRight(R.string.save, R.color.W, new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", AppGlobals.userId);
                int type = getIntent().getIntExtra(ARG_TYPE, -1);
                switch (type) {
                    case 0:
                        // TextUtils.isEmpty rejects only null or zero length, so a nickname of
                        // spaces is accepted.
                        if (TextUtils.isEmpty(editData.getText())) {
                            ToastUtil.showToast(context, "用户昵称不能为空!");
                            return;
                        }
                        map.put("nickname", editData.getText().toString());
                        postData(type, map);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(gender)) {
                            ToastUtil.showToast(context, "请选择性别!");
                            return;
                        }
                        map.put("sex", gender);
                        postData(type, map);
                        break;
                    // Both password fields must be non-empty, but they are not compared with each
                    // other here.
                    case 2:
                        if (TextUtils.isEmpty(edtOldPwd.getText())) {
                            ToastUtil.showToast(context, "请输入旧密码");
                            return;
                        }
                        if (TextUtils.isEmpty(edtNewPwd.getText())) {
                            ToastUtil.showToast(context, "请输入新密码");
                            return;
                        }
                        map.put("old_password", edtOldPwd.getText().toString());
                        map.put("new_password", edtNewPwd.getText().toString());
                        postData(type, map);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(editData.getText())) {
                            ToastUtil.showToast(context, "用户签名不能为空!");
                            return;
                        }
                        map.put("signature", editData.getText().toString());
                        postData(type, map);
                        break;
                    default:
                        break;
                }
            }
        });
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View view) {
                finish();
            }
        });
        // Chooses which section to show and its title; the default branch leaves every section in
        // its layout state.
        int type = getIntent().getIntExtra(ARG_TYPE, -1);
        switch (type) {
            case 0:
                setNavigationTitle(R.string.modify_nick_name, R.color.W);
                layoutNickName.setVisibility(View.VISIBLE);
                editData.setText(getIntent().getStringExtra(ARG_DATA));
                break;
            case 1:
                setNavigationTitle(R.string.modify_gender, R.color.W);
                layoutGender.setVisibility(View.VISIBLE);
                gender = getIntent().getStringExtra(ARG_DATA);
                // Null is mapped to "" so the string switch cannot throw; any value other than "1"
                // or "2" marks neither option yet still counts as a selection, because gender is
                // non-empty.
                switch (gender == null ? "" : gender) {
                    case "1":
                        tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                        break;
                    case "2":
                        tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                setNavigationTitle(R.string.modify_pwd, R.color.W);
                layoutPwd.setVisibility(View.VISIBLE);
                break;
            case 3:
                setNavigationTitle(R.string.modify_slogin, R.color.W);
                layoutNickName.setVisibility(View.VISIBLE);
                editData.setText(getIntent().getStringExtra(ARG_DATA));
                // Caps typed signature input at 15 characters, matching the "/15" counter below.
                editData.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                // Only afterTextChanged does work, rewriting the counter on each edit, e.g. typing
                // an eighth character shows "8/15".
                editData.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        tvHint.setText(s.length() + "/15");
                    }
                });
                // Sets the counter once for the prefilled text, because the watcher was added
                // after setText and never saw it; a 5-character signature shows "5/15".
                tvHint.setText(editData.getText().length() + "/15");
                tvHint.setGravity(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a progress dialog, then sends the map to one of two endpoints; each observer's
     * onCallback closes that dialog.
     */
    private void postData(final int type, HashMap<String, String> map) {
        showDialog(getString(R.string.post_data));
        // Password branch: success only toasts and finishes, with no setResult, so the caller gets
        // no returned value for a password change.
        if (type == 2) {
            NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).modifyPwd(map),
                    lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(this) {
                @Override
                public void onCallback() {
                    dismissDialog();
                }

                @Override
                public void onSuccess(String message, List<String> data) {
                    ToastUtil.showToast(context, "密码修改成功");
                    finish();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ToastUtil.showToast(context, message);
                }
            });
        } else {
            // Nickname, gender and signature go out as multipart form data built from the map,
            // with null passed for the images.
            NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class)
                            .modifyProfile(NetUtils.buildMultipartWithImages(map, null)),
                    lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<ProfileBean>(this) {
                @Override
                public void onCallback() {
                    dismissDialog();
                }

                @Override
                public void onSuccess(String message, ProfileBean data) {
                    // Copies the returned birth date, nickname, sex and signature into the cached user.
                    // It is saved as JSON under "user_info" so the stored profile matches the
                    // response.
                    UserBean userBean = application.getUserInfo();
                    userBean.setDate_birth(data.getDate_birth());
                    userBean.setNickname(data.getNickname());
                    userBean.setSignature(data.getSignature());
                    userBean.setSex(data.getSex());
                    application.getConfigUtil().putValue("user_info", JsonUtil.toJson(userBean));
                    // Picks the returned value by type: 0 gives the nickname, 1 the sex, and
                    // anything else, in practice 3, the signature, each as the server sent it.
                    String result;
                    if (type == 0) {
                        result = data.getNickname();
                    } else if (type == 1) {
                        result = data.getSex();
                    } else {
                        result = data.getSignature();
                    }
                    setResult(Activity.RESULT_OK, new Intent().putExtra(ARG_DATA, result));
                    finish();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ToastUtil.showToast(context, message);
                }
            });
        }
    }


    /**
     * Marks the tapped option with the choose drawable on its right and clears the other, so at
     * most one is marked, and stores "1" for tvBoy or "2" for tvGirl.
     */
    @OnClick({R.id.tv_boy, R.id.tv_girl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_boy:
                tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                gender = "1";
                break;
            case R.id.tv_girl:
                tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                gender = "2";
                break;
            default:
                break;
        }
    }
}
