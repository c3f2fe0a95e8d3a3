package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Maps, which no registry serves
 * for support-library fragments: keeps the bounds to fit, the padding in pixels and whether the
 * map's size was given (else the map must have been laid out when the update is applied).
 */
public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;
    final boolean sized;

    CameraUpdate(LatLngBounds bounds, int padding, boolean sized) {
        this.bounds = bounds;
        this.padding = padding;
        this.sized = sized;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
