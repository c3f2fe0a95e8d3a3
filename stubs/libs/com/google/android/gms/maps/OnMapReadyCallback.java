package com.google.android.gms.maps;

/**
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Maps, which no registry
 * serves for support-library fragments.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
