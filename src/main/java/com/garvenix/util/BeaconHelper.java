/*
 * Holds one lazily created AltBeacon BeaconManager for the app and registers an iBeacon layout
 * parser on it the first time it is requested. bind and getBeaconManager share the same creation
 * path, so either may be called first.
 */
package com.garvenix.util;

import android.content.Context;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;

/**
 * 摇一摇附近：全局唯一的 BeaconManager，按 iBeacon 格式解析广播
 */
public class BeaconHelper {
    /**
     * Layout string in the syntax of AltBeacon's BeaconParser, describing the iBeacon format.
     */
    private static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    private static BeaconHelper instance;
    private BeaconManager beaconManager;

    private BeaconHelper() {
    }

    public static synchronized BeaconHelper getInstance() {
        if (instance == null) {
            instance = new BeaconHelper();
        }
        return instance;
    }

    //进入附近界面时绑定：创建 BeaconManager 并登记 iBeacon 解析格式
    public void bind(Context context) {
        getBeaconManager(context);
    }

    public BeaconManager getBeaconManager(Context context) {
        // Because the manager is created only once, the parser is not added again on later calls.
        if (beaconManager == null) {
            beaconManager = BeaconManager.getInstanceForApplication(context.getApplicationContext());
            beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
        }
        return beaconManager;
    }
}
