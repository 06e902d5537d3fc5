/*
 * Immutable holder of one Android Bitmap: the reference is stored as given, null included, and
 * handed back unchanged.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Bitmap;

/**
 * An icon image for the map, such as one frame of a marker.
 */
public class BitmapDescriptor {
  private final Bitmap bitmap;

  public BitmapDescriptor(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
