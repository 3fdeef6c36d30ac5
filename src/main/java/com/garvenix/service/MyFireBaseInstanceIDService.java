/*
 * When Firebase refreshes the instance ID token, the new token is stored under the fcm_token key
 * in a PreferenceStore that is created on first use and then kept for the service's lifetime.
 */
package com.garvenix.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.garvenix.util.PreferenceStore;

public class MyFireBaseInstanceIDService extends FirebaseInstanceIdService {

    private PreferenceStore configUtil;

    @Override
    public void onTokenRefresh() {
        String regId = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(regId);
    }

    private void sendRegistrationToServer(String registrationId) {
        PreferenceStore ps = getConfigUtil();
        ps.putValue("fcm_token", registrationId);
    }

    private PreferenceStore getConfigUtil() {
        if (configUtil == null) {
            configUtil = new PreferenceStore(this);
        }
        return configUtil;
    }
}
