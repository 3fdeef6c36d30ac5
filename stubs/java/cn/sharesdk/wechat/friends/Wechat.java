package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

// Stand-in for the WeChat friends platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, true);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
