package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

// Stand-in for the QQ platform of ShareSDK (cn.sharesdk); see cn.sharesdk.framework.Platform.
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, true);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
