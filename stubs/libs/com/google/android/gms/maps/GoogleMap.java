package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Maps, which no registry serves for
 * support-library fragments. Nothing is drawn: the map keeps the markers added and the last camera
 * update, and hands them out through getMarkers() and getCameraUpdate(). As the real map does, it
 * refuses bounds without a size while its view has none (before its first layout).
 */
public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate cameraUpdate;
    View view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (!update.sized && (view.getWidth() == 0 || view.getHeight() == 0)) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
        }
        cameraUpdate = update;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
