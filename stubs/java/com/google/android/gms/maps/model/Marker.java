/*
 * Stand-in for the Google Maps SDK's Marker: the real renderer needs the Google Play services app
 * on a device. Keeps its position, rotation and icon; remove() takes it out of its map's list.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> onMap;
    private final BitmapDescriptor icon;
    private LatLng position;
    private float rotation;

    /** Made by GoogleMap.addMarker; onMap is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.onMap = onMap;
        icon = options.icon;
        position = options.position;
        rotation = options.rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        onMap.remove(this);
    }
}
