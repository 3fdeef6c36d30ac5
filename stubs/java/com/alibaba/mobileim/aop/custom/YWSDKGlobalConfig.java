package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

// Stand-in for the global switches advice of the Alibaba mobileim (YW IM) SDK, with its defaults.
public class YWSDKGlobalConfig {
    public YWSDKGlobalConfig(Pointcut pointcut) {
    }

    public boolean enableInputStatus() {
        return false;
    }

    public boolean enableCompressContactHead() {
        return false;
    }

    public boolean enableMsgReadStatus() {
        return false;
    }

    public boolean enableTheTribeAtRelatedCharacteristic() {
        return false;
    }

    public boolean enableAutoLogin() {
        return false;
    }

    public boolean enableShortcutBadger() {
        return false;
    }

    public boolean enableBlackList() {
        return false;
    }
}
