package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

// Stand-in for ShareSDK (cn.sharesdk), the sharing and third-party sign-in service (not rebuilt). Each platform
// answers with the account the device holds for it, set by setDeviceAccount (e.g. from a test); with none
// set, a platform reports onError or onCancel.
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> accounts = new HashMap<>();

    // The stand-in reads no app keys or config, so there is nothing to set up.
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) platform = new Wechat();
            else if (WechatMoments.NAME.equals(name)) platform = new WechatMoments();
            else if (QQ.NAME.equals(name)) platform = new QQ();
            else if (QZone.NAME.equals(name)) platform = new QZone();
            else if (SinaWeibo.NAME.equals(name)) platform = new SinaWeibo();
            else if (Facebook.NAME.equals(name)) platform = new Facebook();
            else if (GooglePlus.NAME.equals(name)) platform = new GooglePlus();
            else if (Twitter.NAME.equals(name)) platform = new Twitter();
            else return null;
            platforms.put(name, platform);
        }
        return platform;
    }

    // The account signed in on the device for a platform (userId null removes it); keys: id, nickname, icon, gender.
    public static synchronized void setDeviceAccount(String platformName, String userId, String nickname, String icon, String gender) {
        if (userId == null) {
            accounts.remove(platformName);
            return;
        }
        HashMap<String, Object> account = new HashMap<>();
        account.put("id", userId);
        account.put("nickname", nickname);
        account.put("icon", icon);
        account.put("gender", gender);
        accounts.put(platformName, account);
    }

    static synchronized HashMap<String, Object> deviceAccount(String platformName) {
        HashMap<String, Object> account = accounts.get(platformName);
        return account == null ? null : new HashMap<>(account);
    }
}
