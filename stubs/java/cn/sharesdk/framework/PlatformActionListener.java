package cn.sharesdk.framework;

import java.util.HashMap;

// Stand-in for the action listener of ShareSDK (cn.sharesdk), the sharing and third-party sign-in service.
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
