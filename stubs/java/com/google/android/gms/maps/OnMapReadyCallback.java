// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps for android.support is not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
