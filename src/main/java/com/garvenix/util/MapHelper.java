/*
 * Static location helpers: reverse geocoding off the main thread with a callback, opening a maps
 * app for a query, starting the Play Services place picker, and reading the chosen place from an
 * activity result. openPlacePicker starts its activity with request code 2, which
 * getPlaceFromResult maps back to the picker. getPlaceFromResult reads code 1 as an autocomplete
 * result.
 */
package com.garvenix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.garvenix.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapHelper {

	/**
	 * Runs Geocoder in an AsyncTask and asks for up to 10 English-locale matches. The first match
	 * is delivered on the UI thread. The callback's first argument is true on failure, with a null
	 * address: no geocoder, an I/O error or no matches.
	 */
	public static void reverseGeocode(final Context context,
			final double latitude, final double longitude,
			final ResultCallback<Address> callback) {
		new AsyncTask<Void, Void, List<Address>>() {

			@Override
			protected List<Address> doInBackground(Void... params) {
				// Without a geocoder backend this returns null, which onPostExecute reports as a
				// failure.
				if (!Geocoder.isPresent()) {
					return null;
				}
				List<Address> addresses = null;
				Geocoder coder = new Geocoder(context, Locale.ENGLISH);
				try {
					addresses = coder
							.getFromLocation(latitude, longitude, 10);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return addresses;
			}

			@Override
			protected void onPostExecute(List<Address> result) {
				super.onPostExecute(result);

				// Each outcome calls the callback exactly once, and a null callback makes the
				// task's result go unused.
				if (callback != null && result != null && result.size() > 0) {
					callback.onResult(false,result.get(0));
				} else if (callback != null) {
					callback.onResult(true,null);
				}
			}
		}.execute();

	}

	


	/**
	 * Builds a view intent with the location URL-encoded into the query, then targets the maps
	 * app's activity class directly. When that app is missing, the start fails and a toast is
	 * shown instead.
	 */
	public static void openGoogleMaps(Activity context, String location) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
							+ Uri.encode(location)));
			// Adding 0 leaves the intent's flags unchanged.
			intent.addFlags(0);
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToastRes(context, R.string.google_maps_disable);
			e.printStackTrace();
		}
	}


	/**
	 * Starts the picker with request code 2, which getPlaceFromResult expects. A repairable Play
	 * Services problem shows the system error dialog, and an unavailable one shows a toast with
	 * the error text.
	 */
	public static void openPlacePicker(Activity context) {
		try {
			PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
			Intent intent = builder.build(context);
			context.startActivityForResult(intent, 2);

		} catch (GooglePlayServicesRepairableException e) {
			GoogleApiAvailability.getInstance()
					.getErrorDialog(context, e.getConnectionStatusCode(), 0)
					.show();
		} catch (GooglePlayServicesNotAvailableException e) {
			ToastUtil.showToast(context, "Google Play Services is not available: "
					+ GoogleApiAvailability.getInstance().getErrorString(e.errorCode));
		}
	}

	/**
	 * Returns null unless result is RESULT_OK. Otherwise it returns the address and "lat,lng", for
	 * example {address, "22.3,114.1"}. An unknown request code or no place leaves both entries
	 * null.
	 */
	public static String[] getPlaceFromResult(Activity context, int requestCode, int result,
			Intent data) {
		String[] place = null;
		if (result == Activity.RESULT_OK) {
			place = new String[2];
			Place selectedPlace = null;
			switch (requestCode) {
			case 1:
				selectedPlace = PlaceAutocomplete.getPlace(context, data);
				break;
			case 2:
				selectedPlace = PlacePicker.getPlace(context, data);
				break;
			}
			if (selectedPlace != null) {
				place[0] = selectedPlace.getAddress().toString();
				place[1] = selectedPlace.getLatLng().latitude + ","
						+ selectedPlace.getLatLng().longitude;
			}
		}
		return place;
	}
}
