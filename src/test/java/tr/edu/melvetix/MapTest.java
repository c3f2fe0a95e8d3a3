/*
 * Opens the map page and takes the GoogleMap from HaritaFragment through getMapAsync. It then
 * checks the two campus markers' titles and hues and the camera update's bounds and padding.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;

import tr.edu.melvetix.fragment.HaritaFragment;

public class MapTest extends AppTestBase {

    @Test
    public void theMapShowsBothCampusesAndFitsTheCameraToThem() {
        MainActivity main = startApp();
        tap(main, R.id.id_harita);
        HaritaFragment harita = (HaritaFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_view);
        GoogleMap[] shown = new GoogleMap[1];
        // The one-element array lets the lambda hand the map out. Reading it right after the call
        // assumes the callback ran before getMapAsync returned.
        harita.getMapAsync(map -> shown[0] = map);

        List<Marker> markers = shown[0].getMarkers();
        assertEquals(2, markers.size());
        assertEquals(main.getString(R.string.maps_marker_sefakoy), markers.get(0).getTitle());
        // A delta of 0 requires the marker hue to equal the factory constant exactly.
        assertEquals(BitmapDescriptorFactory.HUE_RED, markers.get(0).getIcon().getHue(), 0);
        assertEquals(main.getString(R.string.maps_marker_tepekent), markers.get(1).getTitle());
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, markers.get(1).getIcon().getHue(), 0);

        // The camera's box reaches from one campus's south-west to the other's north-east.
        CameraUpdate camera = shown[0].getCameraUpdate();
        LatLngBounds box = camera.getBounds();
        // Marker 0 supplies the south edge and the east edge, and marker 1 supplies the west and
        // north edges. So the first campus lies south-east of the second.
        assertEquals(markers.get(0).getPosition().latitude, box.southwest.latitude, 0);
        assertEquals(markers.get(1).getPosition().longitude, box.southwest.longitude, 0);
        assertEquals(markers.get(1).getPosition().latitude, box.northeast.latitude, 0);
        assertEquals(markers.get(0).getPosition().longitude, box.northeast.longitude, 0);
        // The fitted bounds are padded by 150 pixels.
        assertEquals(150, camera.getPadding());
    }
}
