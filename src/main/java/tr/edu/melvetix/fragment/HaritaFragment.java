/*
 * Map screen that places two fixed markers, one red and one azure, and moves the camera so both
 * fit. The map is requested asynchronously in onCreate, and all setup happens in onMapReady once
 * the GoogleMap is delivered.
 */
package tr.edu.melvetix.fragment;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import tr.edu.melvetix.R;

public class HaritaFragment extends SupportMapFragment implements OnMapReadyCallback {
    private final static LatLng SEFAKOY = new LatLng(40.999954, 28.796550);
    private final static LatLng TEPEKENT = new LatLng(41.056460, 28.500298);

    /**
     * Map handed over in onMapReady; null until then.
     */
    private GoogleMap googleMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is its own callback, so onMapReady runs when the map is ready.
        this.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        final Marker sefakoy = this.googleMap.addMarker(new MarkerOptions()
                .position(SEFAKOY)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .title(this.getString(R.string.maps_marker_sefakoy)));

        final Marker tepekent = this.googleMap.addMarker(new MarkerOptions()
                .position(TEPEKENT)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                .title(this.getString(R.string.maps_marker_tepekent)));

        // The bounds grow to the smallest box containing both marker positions, which the camera
        // update then fits on screen.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sefakoy.getPosition());
        builder.include(tepekent.getPosition());

        // 150 px of padding keeps both markers away from the map edges. The map can be ready before
        // its view is laid out, so the screen's size is given as the map's.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 150);

        this.googleMap.moveCamera(cameraUpdate);
    }
}
