package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

// Stand-in for the Twitter platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class Twitter extends Platform {
    public static final String NAME = "Twitter";

    public Twitter() {
        super(NAME, false);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
