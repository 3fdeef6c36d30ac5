// Stand-in for Google Places' PlaceAutocomplete (play-services-places is not served): reads the picked place back from
// the result intent, as PlacePicker does.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static Place getPlace(Context context, Intent intent) {
        return PlacePicker.getPlace(context, intent);
    }
}
