package com.google.android.gms.maps.model;

/**
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Maps, which no
 * registry serves for support-library fragments. Hues are degrees on the colour wheel.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
