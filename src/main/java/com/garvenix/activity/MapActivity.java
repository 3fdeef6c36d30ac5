/*
 * Shows one shop on a Google map. start packs the coordinates and shop details into Intent extras.
 * onCreate finds the map fragment in the layout and asks for the map asynchronously. onMapReady
 * then reads the extras back, drops one titled marker and centres the camera on it.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvenix.R;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String ARG_LAT = "lat";
    private static final String ARG_LNG = "lng";
    private static final String ARG_SHOP_NAME = "shop_name";
    private static final String ARG_SHOP_LOGO = "shop_logo";
    private static final String ARG_SHOP_LOCATION = "shop_location";

    /**
     * Launching through this keeps the extra keys in step with what onMapReady reads.
     */
    public static void start(Context context, double lat, double lng, String shop_name, String shop_location, String shop_logo) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(ARG_LAT, lat);
        intent.putExtra(ARG_LNG, lng);
        intent.putExtra(ARG_SHOP_LOGO, shop_logo);
        intent.putExtra(ARG_SHOP_NAME, shop_name);
        intent.putExtra(ARG_SHOP_LOCATION, shop_location);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map callback arrives later on this activity, once the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Missing coordinates fall back to 0, which puts the marker at latitude 0, longitude 0.
        LatLng shopLoc = new LatLng(getIntent().getDoubleExtra(ARG_LAT, 0), getIntent().getDoubleExtra(ARG_LNG, 0));
        String shopName = getIntent().getStringExtra(ARG_SHOP_NAME);
        googleMap.addMarker(new MarkerOptions().position(shopLoc)
                .title(String.format("%s %s", "Marker in", shopName == null ? "" : shopName).trim()));
        // Centres on the shop at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLoc, 15));
    }
}
