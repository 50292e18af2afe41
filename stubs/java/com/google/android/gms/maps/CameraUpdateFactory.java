// Stand-in for Google Play services Maps (pre-AndroidX play-services-maps, not served): builds the
// camera moves the app makes.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return cameraPosition;
            }
        };
    }

    /**
     * Centres the bounds and zooms so that they fit the map's view less the padding on each side;
     * before the view has a size the zoom stays as it is.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                double x1 = Projection.worldX(bounds.southwest.longitude, 0);
                double x2 = Projection.worldX(bounds.northeast.longitude, 0);
                double y1 = Projection.worldY(bounds.northeast.latitude, 0);
                double y2 = Projection.worldY(bounds.southwest.latitude, 0);
                LatLng centre = Projection.toLatLng((x1 + x2) / 2, (y1 + y2) / 2, 0);
                float zoom = map.getCameraPosition().zoom;
                View view = map.getView();
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    double zoomX = Math.log((view.getWidth() - 2.0 * padding) / Math.max(x2 - x1, 1e-9)) / Math.log(2);
                    double zoomY = Math.log((view.getHeight() - 2.0 * padding) / Math.max(y2 - y1, 1e-9)) / Math.log(2);
                    zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
                }
                return new CameraPosition.Builder().target(centre).zoom(zoom).build();
            }
        };
    }
}
