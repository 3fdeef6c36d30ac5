package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

// Stand-in for the Facebook platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME, false);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
