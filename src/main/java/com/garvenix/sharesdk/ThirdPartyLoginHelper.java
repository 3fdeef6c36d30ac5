/*
 * Signs a user in through a third-party platform using ShareSDK and the app's server. login puts a
 * listener on the named platform and calls showUser, and each of the three listener callbacks
 * moves to the UI thread before it acts. On success, the platform's stored user data either goes
 * straight to the login callback or is sent to the thirdParty endpoint. The server's reply then
 * decides between opening BindPhoneActivity and signIn, which saves the reply, sets the global
 * user id, starts the IM login and broadcasts the login. The setters must run before login.
 */
package com.garvenix.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.garvenix.JGApplication;
import com.garvenix.activity.BindPhoneActivity;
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

import java.util.HashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * 第三方登录：Facebook、微信、Google。
 * The platform's user id goes to thirdParty: a known account signs in, otherwise the phone must be
 * bound first. With bindOnly the id is only handed to the login callback.
 */
public class ThirdPartyLoginHelper {

    /**
     * Compared with Facebook.NAME and Wechat.NAME to pick the server's type code. It is read when
     * login starts and again when the server request is built.
     */
    private String platformName;
    /**
     * Read when authorization completes, not when login is called, so changing it in between
     * changes which path runs.
     */
    private boolean bindOnly;
    /**
     * Optional. When it is null, outcomes reach no one, though failures still show a toast.
     */
    private ResultCallback<String> loginCallback;

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setBindOnly(boolean bindOnly) {
        this.bindOnly = bindOnly;
    }

    public void setLoginCallback(ResultCallback<String> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login(final Activity activity, final PublishSubject<LifeCycleEvent> lifeCycleSubject) {
        ShareSDK.initSDK(activity);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
                // 回调不在主线程
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The PlatformDb holds the user id that both branches use, plus the name,
                        // icon and gender that a new account carries into BindPhoneActivity.
                        PlatformDb db = plat.getDb();
                        if (bindOnly) {
                            onResult(true, db.getUserId());
                        } else {
                            thirdPartyLogin(activity, lifeCycleSubject, db);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform plat, int action, final Throwable throwable) {
                // Also moved to the UI thread because it shows a toast. The callback gets the
                // throwable's message, which may be null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "授权失败");
                        onResult(false, throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(Platform plat, int action) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "授权已取消");
                        // A cancel reports failure with null data, so by the flag alone the
                        // callback cannot tell it from an error.
                        onResult(false, null);
                    }
                });
            }
        });
        // Starts authorization and the user-info request. The outcome arrives only through the
        // listener above, so that listener must be set first.
        platform.showUser(null);
    }

    private void thirdPartyLogin(final Activity activity, PublishSubject<LifeCycleEvent> lifeCycleSubject, final PlatformDb db) {
        // 1 Facebook，2 微信，3 Google
        int type = Facebook.NAME.equals(platformName) ? 1 : Wechat.NAME.equals(platformName) ? 2 : 3;
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).thirdParty(type, db.getUserId()),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(activity) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        // An empty body and a user without an id both count as an unknown account.
                        UserBean userBean = TextUtils.isEmpty(data) ? null : JsonUtil.fromJson(data, UserBean.class);
                        if (userBean == null || TextUtils.isEmpty(userBean.getId())) {
                            // 新账号先绑定手机
                            String sex = "m".equals(db.getUserGender()) ? "1" : "f".equals(db.getUserGender()) ? "2" : "";
                            BindPhoneActivity.startBind(activity, db.getUserIcon(), db.getUserName(), sex, db.getUserId());
                        } else {
                            signIn(activity, data, userBean);
                        }
                        // Reported as success on both branches with the raw reply. So the callback
                        // fires after BindPhoneActivity has been started, or after signIn has
                        // already called finishAllActivity.
                        onResult(true, data);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showToast(activity, msg);
                        onResult(false, msg);
                    }

                    @Override
                    public void onCallback() {
                    }
                });
    }

    private void signIn(final Activity activity, String userInfo, UserBean userBean) {
        JGApplication application = JGApplication.getInstance();
        // Stores the raw JSON reply under user_info, not the parsed bean.
        application.getConfigUtil().putValue("user_info", userInfo);
        AppGlobals.userId = userBean.getId();
        // The IM login runs asynchronously. Its failure is only logged and does not undo the app
        // sign-in above.
        IMManager.getInstance().login(userBean.getIm_user_id(), userBean.getIm_user_pwd(), new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Sent only after the IM login succeeds, separately from action_login.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_login_ywim"));
            }

            @Override
            public void onError(int code, String info) {
                Logger.logMessage("errorInfo : " + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        // Sent immediately without waiting for the IM login, and before finishAllActivity runs.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_login"));
        application.finishAllActivity();
    }

    /**
     * Every outcome passes through here, so the null check on the callback happens in one place.
     */
    private void onResult(boolean success, String data) {
        if (loginCallback != null) {
            loginCallback.onResult(success, data);
        }
    }
}
