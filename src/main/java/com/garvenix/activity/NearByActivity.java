/*
 * Screen that shakes to find nearby beacons by swapping fragments in one container. On create it
 * checks Bluetooth through the beacon manager. If Bluetooth is on, it shows ShakeFragment with a
 * fixed identifier string. If Bluetooth is off, it asks the system to enable it, and the result
 * decides whether to show the same fragment or close. An unsupported device makes the check throw,
 * so the screen toasts and closes. onChange pushes a NearByFragment for the given string. Both the
 * navigation arrow and the system back key pop fragments until one is left, then finish.
 */
package com.garvenix.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garvenix.R;
import com.garvenix.fragment.NearByFragment;
import com.garvenix.fragment.ShakeFragment;
import com.garvenix.util.BeaconHelper;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.ValueChange;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BleNotAvailableException;

public class NearByActivity extends BaseActivity implements ValueChange<String> {

    /**
     * Request code used to recognise the Bluetooth enable result in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 10000;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_near_by;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(R.string.shake, R.color.W);
        setNavigationBarColor(R.color.shake_nav_color);
        setNavigationDivColor(R.color.shake_nav_color);
        setNavigationLeft(R.mipmap.login_return);
        // The icon and the click callback are set by separate calls; the callback routes through
        // onBack so the arrow behaves like the back key.
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                onBack();
            }
        });

        BeaconHelper.getInstance().bind(this);

        try {
            BeaconManager beaconManager = BeaconHelper.getInstance().getBeaconManager(this);
            //判断蓝牙是否已开启，设备不支持时抛出异常
            boolean status = beaconManager.checkAvailability();
            if (status) {//已开启
                // Added to the back stack, so this first fragment gives a count of 1, which onBack
                // treats as the last screen.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_container, ShakeFragment.newInstance("FDA50693-A4E2-4FB1-AFCF-C6EB07647825"))
                        .addToBackStack(null)
                        .commit();
            } else {
                //请打开蓝牙
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            }
        } catch (BleNotAvailableException e) {
            e.printStackTrace();
            ToastUtil.showToastRes(context, R.string.device_not_support_bel);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a refused request or a different request code, finishes the
        // activity.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_container, ShakeFragment.newInstance("FDA50693-A4E2-4FB1-AFCF-C6EB07647825"))
                    .addToBackStack(null)
                    .commit();
        } else {
            finish();
        }
    }

    @Override
    public void onChange(String s) {
        // The enter and exit animations are given twice, so popping back animates the same way as
        // pushing.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
                .replace(R.id.layout_container, NearByFragment.newInstance(s))
                .addToBackStack(null)
                .commit();
    }

    private void onBack() {
        // Example: with only ShakeFragment the count is 1 and back finishes instead of leaving an
        // empty container; after one onChange it is 2, and back pops to ShakeFragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
