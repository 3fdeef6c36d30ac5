package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

// Stand-in for the Google+ platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class GooglePlus extends Platform {
    public static final String NAME = "GooglePlus";

    public GooglePlus() {
        super(NAME, false);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
