package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

// Stand-in for the Sina Weibo platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, false);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
