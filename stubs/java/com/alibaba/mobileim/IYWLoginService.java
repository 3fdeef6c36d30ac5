package com.alibaba.mobileim;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

// Stand-in for the login service of the Alibaba mobileim (YW IM) SDK, checked against the in-memory server.
public class IYWLoginService {
    private final YWIMKit kit;
    private volatile boolean loggedIn;

    IYWLoginService(YWIMKit kit) {
        this.kit = kit;
    }

    public void login(YWLoginParam param, IWxCallback callback) {
        String error = TextUtils.equals(param.getUserId(), kit.getUserId())
                ? IMServer.login(param.getUserId(), param.getPassword()) : "账号与IMKit不符";
        if (error != null) {
            callback.onError(1, error);
            return;
        }
        loggedIn = true;
        callback.onSuccess(kit.getUserId());
        // Messages that came while offline now count.
        kit.getConversationService().notifyChanged(true);
    }

    public void logout(IWxCallback callback) {
        loggedIn = false;
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
