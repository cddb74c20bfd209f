// Stand-in for AMap's 3D map SDK (com.amap.api.maps, served only with Android native renderer
// libraries): a marker or line image, as a drawable resource, a bitmap or a colour.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final int color;

    BitmapDescriptor(int resourceId, Bitmap bitmap, int color) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.color = color;
    }

    /** 0 when the image is not a resource. */
    public int getResourceId() {
        return resourceId;
    }

    /** null when the image is not a bitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Colour of a default marker. */
    public int getColor() {
        return color;
    }
}
