package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

// Stand-in for the stored platform account of ShareSDK (cn.sharesdk): the signed-in user and the token.
public class PlatformDb {
    /**
     * Kept only in memory here, unlike ShareSDK, which keeps the account across launches.
     */
    private final HashMap<String, String> data = new HashMap<>();

    void put(String key, String value) {
        data.put(key, value);
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    public String getUserGender() {
        return data.get("gender");
    }

    public String getToken() {
        return data.get("token");
    }

    boolean isValid() {
        return !TextUtils.isEmpty(getToken());
    }

    void removeAccount() {
        data.clear();
    }
}
