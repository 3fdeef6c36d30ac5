package com.alibaba.mobileim.contact;

// Stand-in for a contact of the Alibaba mobileim (YW IM) SDK.
public class IYWContact {
    private final String userId;
    private final String appKey;
    private final String showName;
    private final String avatarPath;

    public IYWContact(String userId, String appKey, String showName, String avatarPath) {
        this.userId = userId;
        this.appKey = appKey;
        this.showName = showName;
        this.avatarPath = avatarPath;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getShowName() {
        return showName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }
}
