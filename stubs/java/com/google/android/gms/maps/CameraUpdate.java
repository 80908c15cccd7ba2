/*
 * Stand-in for the Google Maps SDK's CameraUpdate: the real renderer needs the Google Play
 * services app on a device. Holds a camera position, or bounds with padding that are turned into
 * a centre and zoom with Web-Mercator math for the map view's size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final double WORLD_DP_AT_ZOOM_0 = 256;
    private static final double MAX_MERCATOR_LATITUDE = 85.05112878;
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update on a map view of width x height pixels. */
    CameraPosition apply(int width, int height, float density) {
        if (position != null) {
            return position;
        }
        double west = bounds.southwest.longitude;
        double lonSpan = bounds.northeast.longitude - west;
        if (lonSpan < 0) {
            lonSpan += 360;
        }
        double north = mercatorY(bounds.northeast.latitude);
        double south = mercatorY(bounds.southwest.latitude);
        double widthDp = Math.max(1, width - 2 * padding) / density;
        double heightDp = Math.max(1, height - 2 * padding) / density;
        double zoom = Math.min(zoomToFit(widthDp, lonSpan / 360), zoomToFit(heightDp, (north - south) / (2 * Math.PI)));
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        LatLng centre = new LatLng(latitudeOf((north + south) / 2), west + lonSpan / 2);
        return CameraPosition.builder().target(centre).zoom((float) zoom).build();
    }

    /** Zoom at which a part of the world's width (0..1) fills sizeDp. */
    private static double zoomToFit(double sizeDp, double fractionOfWorld) {
        if (fractionOfWorld <= 0) {
            return MAX_ZOOM;
        }
        return Math.log(sizeDp / (WORLD_DP_AT_ZOOM_0 * fractionOfWorld)) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }
}
