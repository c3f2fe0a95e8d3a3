package com.google.android.gms.maps.model;

/**
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Maps, which no
 * registry serves for support-library fragments: a default marker icon of the given hue.
 */
public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
