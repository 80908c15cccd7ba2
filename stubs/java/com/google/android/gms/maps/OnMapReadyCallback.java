/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback: the real renderer needs the Google Play
 * services app on a device. SupportMapFragment.getMapAsync hands the map to it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
