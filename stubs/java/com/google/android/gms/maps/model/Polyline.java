/*
 * Stand-in for the Google Maps SDK's Polyline: the real renderer needs the Google Play services
 * app on a device. Keeps its own copy of the points and its colour; remove() takes it out of its
 * map's list.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> onMap;
    private List<LatLng> points;
    private int color;

    /** Made by GoogleMap.addPolyline; onMap is the map's list of polylines. */
    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        this.onMap = onMap;
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void remove() {
        onMap.remove(this);
    }
}
