package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

// Stand-in for the WeChat moments platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, true);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
