/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor: the real renderer needs the Google Play
 * services app on a device. Holds the bitmap or drawable resource id it was made from.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
