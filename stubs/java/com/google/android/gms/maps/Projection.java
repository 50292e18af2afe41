// Stand-in for Google Play services Maps (pre-AndroidX play-services-maps, not served): converts
// between map points and screen points of the map's view (Web Mercator, 256 pixels per world at
// zoom 0, camera target at the centre of the view less the map's padding).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double centreX;
    private final double centreY;
    private final double targetX;
    private final double targetY;
    private final float zoom;

    Projection(GoogleMap map) {
        CameraPosition camera = map.getCameraPosition();
        View view = map.getView();
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        int[] padding = map.padding;
        zoom = camera.zoom;
        centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        targetX = worldX(camera.target.longitude, zoom);
        targetY = worldY(camera.target.latitude, zoom);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centreX + worldX(location.longitude, zoom) - targetX),
                (int) Math.round(centreY + worldY(location.latitude, zoom) - targetY));
    }

    public LatLng fromScreenLocation(Point point) {
        return toLatLng(targetX + point.x - centreX, targetY + point.y - centreY, zoom);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static LatLng toLatLng(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }
}
