// Stand-in for Google Places' PlacePicker (play-services-places is not served): builds the pick-place intent for the
// Google Play services app and reads the picked place back from the result intent (extras address, latitude, longitude).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    static final String GMS_PACKAGE = "com.google.android.gms";

    public static class IntentBuilder {

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // This only checks that the services package is installed, so build never throws the
            // repairable exception, unlike the library, which runs the full availability check.
            try {
                activity.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
            }
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE").setPackage(GMS_PACKAGE);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("latitude") || !intent.hasExtra("longitude")) return null;
        final String address = intent.getStringExtra("address");
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return address == null ? "" : address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
