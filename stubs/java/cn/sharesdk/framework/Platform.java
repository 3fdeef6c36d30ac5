package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

// Stand-in for a platform of ShareSDK (cn.sharesdk) (not rebuilt): sign-in, user info and sharing answer at once
// through the PlatformActionListener, with the device account from ShareSDK.setDeviceAccount.
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final boolean needsClient;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    // needsClient: the platform works only through its app, so without an account it fails (onError);
    // the others sign in on a web page, which the user leaves (onCancel).
    protected Platform(String name, boolean needsClient) {
        this.name = name;
        this.needsClient = needsClient;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (signIn(ACTION_AUTHORIZING) && listener != null) listener.onComplete(this, ACTION_AUTHORIZING, null);
    }

    // Only the device's own account is known, so the result is always its user info.
    public void showUser(String account) {
        HashMap<String, Object> user = ShareSDK.deviceAccount(name);
        if (signIn(ACTION_USER_INFOR) && listener != null) listener.onComplete(this, ACTION_USER_INFOR, user);
    }

    // The result map holds what was shared.
    public void share(ShareParams params) {
        if (signIn(ACTION_SHARE) && listener != null) listener.onComplete(this, ACTION_SHARE, params.toMap());
    }

    private boolean signIn(int action) {
        HashMap<String, Object> account = ShareSDK.deviceAccount(name);
        if (account == null) {
            db.removeAccount();
            if (listener == null) return false;
            if (needsClient) listener.onError(this, action, new IllegalStateException(name + " client not signed in on this device"));
            else listener.onCancel(this, action);
            return false;
        }
        if (!db.isValid() || !account.get("id").equals(db.getUserId())) {
            db.put("userID", (String) account.get("id"));
            db.put("nickname", (String) account.get("nickname"));
            db.put("icon", (String) account.get("icon"));
            db.put("gender", (String) account.get("gender"));
            db.put("token", UUID.randomUUID().toString());
        }
        return true;
    }

    public static class ShareParams {
        private final HashMap<String, Object> data = new HashMap<>();

        public void setTitle(String title) {
            data.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            data.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            data.put("text", text);
        }

        public void setUrl(String url) {
            data.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            data.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            data.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            data.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            data.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(data);
        }
    }
}
