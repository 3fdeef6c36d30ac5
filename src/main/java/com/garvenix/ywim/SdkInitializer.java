/*
 * Runs IM setup only in the main process: advice bindings first, then IMManager init, then SDK log
 * output is turned off.
 */
package com.garvenix.ywim;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

public class SdkInitializer {
    //仅在主进程中初始化
    public static void initialize() {
        if (SysUtil.isMainProcess()) {
            AdviceRegistry.registerAdvices();
            IMManager.getInstance().init();
            YWAPI.enableSDKLogOutput(false);
        }
    }

}
