/*
 * Global IM SDK switches, in a subclass that shares its base class's simple name. Input status,
 * compressed contact heads, auto login and shortcut badges are on. Read status, tribe @ features
 * and blacklist are off.
 */
package com.garvenix.ywim;

import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig extends com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig {

    /**
     * Created lazily with a null pointcut; volatile plus the synchronized recheck in getInstance
     * make that method create the instance at most once across threads.
     */
    public static volatile YWSDKGlobalConfig mInstance=null;

    private YWSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    public static YWSDKGlobalConfig getInstance() {
        if(mInstance==null) {
            synchronized (YWSDKGlobalConfig.class) {
                if(mInstance==null) {
                    mInstance =new YWSDKGlobalConfig(null);
                }
            }
        }
        return mInstance;
    }

	@Override
	public boolean enableInputStatus() {
		return true;
	}

	@Override
	public boolean enableCompressContactHead() {
		return true;
	}

	@Override
	public boolean enableMsgReadStatus() {
		return false;
	}


	@Override
	public boolean enableTheTribeAtRelatedCharacteristic() {
		return false;
	}

	@Override
	public boolean enableAutoLogin() {
		return true;
	}

	@Override
	public boolean enableShortcutBadger() {
		return true;
	}

	@Override
	public boolean enableBlackList() {
		return false;
	}
}
