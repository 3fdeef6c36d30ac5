/*
 * Process-wide holder of the IM kit for the signed-in user. init registers the app key first;
 * login creates a kit for the user and starts the login; disconnect logs out; startChat opens a
 * chat screen. Before any login, getIMKit returns null and disconnect and startChat do nothing.
 */
package com.garvenix.ywim;

import android.app.Activity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.garvenix.JGApplication;

/**
 * 云旺IM：当前登录用户的IMKit。
 * The kit is kept after logout, so listeners registered on it can still be removed.
 */
public class IMManager {

    public static final String APP_KEY = "YOUR_APP_KEY";
    private static IMManager instance;
    private YWIMKit imKit;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    public void init() {
        YWAPI.init(JGApplication.getInstance(), APP_KEY);
    }

    public YWIMKit getIMKit() {
        return imKit;
    }

    public void login(String userId, String password, IWxCallback callback) {
        // Each login replaces the kit, so getIMKit returns the one for the last user who logged
        // in.
        imKit = YWAPI.getIMKitInstance(userId, APP_KEY);
        imKit.getLoginService().login(YWLoginParam.createLoginParam(userId, password), callback);
    }

    //退出登录
    public void disconnect() {
        if (imKit != null) {
            // Passes no callback, so the logout result is not observed.
            imKit.getLoginService().logout(null);
        }
    }

    //与某用户聊天
    public void startChat(Activity activity, String userId) {
        // Does nothing until login has created a kit.
        if (imKit != null) {
            activity.startActivity(imKit.getChattingActivityIntent(userId, APP_KEY));
        }
    }
}
