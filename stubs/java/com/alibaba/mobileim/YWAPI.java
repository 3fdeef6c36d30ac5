package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the entry point of the Alibaba mobileim (YW IM) SDK: one kit per account, all sharing the
// in-memory server (IMServer) of this process.
public class YWAPI {
    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application application, String appKey) {
        SysUtil.setApplication(application);
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(userId, kit);
        }
        return kit;
    }

    static synchronized YWIMKit kit(String userId) {
        return kits.get(userId);
    }

    public static void enableSDKLogOutput(boolean enable) {
        IMServer.log = enable;
    }
}
