/*
 * The map renderer's marker interface (outside code; the renderer is not rebuilt), with the
 * members that the marker animations call.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.api.model.LatLng;

public interface IMarker extends IAnnotation {
  void setOpacity(float opacity);

  void setScale(float scale);

  LatLng getPosition();

  void setPosition(LatLng position);

  void setAnchor(float anchorX, float anchorY);

  void setRotateAngle(float angle);

  void setIcon(BitmapDescriptor icon);

  int getPeriod();

  boolean isRemoved();
}
