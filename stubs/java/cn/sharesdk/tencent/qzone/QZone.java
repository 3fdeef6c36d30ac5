package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

// Stand-in for the QQ zone platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, false);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
