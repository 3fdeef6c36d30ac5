/*
 * Screen for either changing the signed-in user's password or setting a first login password. The
 * mode is chosen once in onCreate by whether the starting intent carries a non-empty "tel" extra.
 * The activity is its own TextWatcher, and afterTextChanged enables OK only when the required
 * fields hold at least six trimmed characters. onClick shows a progress dialog and sends modifyPwd
 * or setPwd through NetUtils.subscribe4. The change path toasts and closes, while the set path
 * stores the returned user, signs in to IM, broadcasts a login and ends with
 * application.finishAllActivity().
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.garvenix.R;
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.Logger;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.ywim.IMManager;

import java.util.List;

public class EditPwdActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @BindView(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R.id.tv_label)
    TextView tvLabel;

    /**
     * True for change mode and false for set mode; it is fixed in onCreate and read by both
     * afterTextChanged and onClick, so both agree on which fields count.
     */
    boolean isEditPwd = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty "tel" extra means change mode; a non-empty one means set mode, where
        // "tel" and "userId" are read again from the same intent for setPwd.
        isEditPwd = TextUtils.isEmpty(getIntent().getStringExtra("tel"));
        setNavigationTitle(isEditPwd ? R.string.edit_password : R.string.set_login_password);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View data) {
                finish();
            }
        });

        if (isEditPwd) {
            edtOldPwd.addTextChangedListener(this);
        } else {
            // Set mode hides the old-password row, and the old-password field gets no watcher, so
            // its content never affects the button.
            layoutPwd.setVisibility(View.GONE);
            tvLabel.setText(R.string.login_pwd);
            edtNewPwd.setHint(R.string.login_pwd);
            // Registers this screen with the application; the set-password success path ends with
            // finishAllActivity().
            application.pushOneActivity(this);
        }
        edtNewPwd.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isEditPwd) {
            // Both fields must exceed five trimmed characters. An old value of "abc12" (5) keeps
            // the button disabled, while "abc123" with a new value of "xyz789" (6 each) enables
            // it; surrounding spaces do not count.
            btnOk.setEnabled(!(edtOldPwd.getText().toString().trim().length() <= 5 || edtNewPwd.getText().toString().trim().length() <= 5));
        } else {
            btnOk.setEnabled(!(edtNewPwd.getText().toString().trim().length() <= 5));
        }
    }


    @OnClick(R.id.btn_ok)
    public void onClick() {
        // This dialog is dismissed only in each observer's onCallback, not in onSuccess or onFail.
        showDialog(getString(R.string.post_data));
        if (isEditPwd) {
            NetUtils.subscribe4(
                    ApiClient.getInstance().create(UserService.class).modifyPwd(AppGlobals.userId,
                            edtOldPwd.getText().toString().trim(),
                            edtNewPwd.getText().toString().trim())
                    , lifeCycleSubject
                    , LifeCycleEvent.DESTROY
                    , new HttpObserver<List<String>>(EditPwdActivity.this) {
                        @Override
                        public void onSuccess(String msg, List<String> strings) {
                            onModifyPwdSuccess(msg, strings);
                        }

                        @Override
                        public void onCallback() {
                            dismissDialog();
                        }

                        public void onModifyPwdSuccess(String msg, List<String> strings) {
                            ToastUtil.showToast(getContext(), msg);
                            // On success the server message is shown and the screen closes; onFail
                            // only shows the message, leaving the typed text for a retry.
                            finish();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtil.showToast(getContext(), msg);
                        }
                    });
        } else {

            // Set mode expects the user record back as a JSON string in the response data.
            NetUtils.subscribe4(
                    ApiClient.getInstance().create(UserService.class).setPwd(
                            getIntent().getStringExtra("tel"),
                            edtNewPwd.getText().toString().trim(),
                            getIntent().getStringExtra("userId"))
                    , lifeCycleSubject
                    , LifeCycleEvent.DESTROY
                    , new HttpObserver<String>(EditPwdActivity.this) {
                        @Override
                        public void onSuccess(String msg, String data) {
                            onSetPwdSuccess(msg, data);
                        }

                        @Override
                        public void onCallback() {
                            dismissDialog();
                        }

                        public void onSetPwdSuccess(String msg, String data) {
                            UserBean userBean = JsonUtil.fromJson(data, UserBean.class);

                            application.getConfigUtil().putValue("user_info", data);
                            // Requests that read AppGlobals.userId, such as modifyPwd and
                            // feedback, now use the id from this response.
                            AppGlobals.userId = userBean.getId();

                            // IM sign-in uses im_user_id and im_user_pwd from the response and is
                            // not awaited. Only its onSuccess sends "action_login_ywim"; errors
                            // and progress are just logged.
                            IMManager.getInstance().login(userBean.getIm_user_id(), userBean.getIm_user_pwd(), new IWxCallback() {
                                @Override
                                public void onSuccess(Object... object) {
                                    Logger.logMessage("login success");
                                    LocalBroadcastManager.getInstance(context)
                                            .sendBroadcast(new Intent("action_login_ywim"));
                                }

                                @Override
                                public void onError(int code, String errorInfo) {
                                    Logger.logMessage("errorInfo : " + errorInfo);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Logger.logMessage("login...");
                                }
                            });
                            // An empty birth date shows a hint and opens EditInfoActivity with
                            // isFirst false.
                            if (TextUtils.isEmpty(userBean.getDate_birth())) {
                                ToastUtil.showToastRes(context, R.string.birthday_is_empty);
                                context.startActivity(new Intent(context, EditInfoActivity.class).putExtra("isFirst", false));
                            }
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(new Intent("action_login"));
                            // Runs after the "action_login" broadcast has been sent; this path
                            // never calls finish() on the screen directly.
                            application.finishAllActivity();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtil.showToast(getContext(), msg);
                        }
                    });
        }
    }
}
