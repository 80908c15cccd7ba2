/*
 * Stand-in for the Google Maps SDK's Circle: the real renderer needs the Google Play services app
 * on a device. Keeps its centre, radius (metres) and colours; remove() takes it out of its map's
 * list.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> onMap;
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;

    /** Made by GoogleMap.addCircle; onMap is the map's list of circles. */
    public Circle(CircleOptions options, List<Circle> onMap) {
        this.onMap = onMap;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void remove() {
        onMap.remove(this);
    }
}
