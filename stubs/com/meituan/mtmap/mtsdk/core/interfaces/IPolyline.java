/*
 * The map renderer's polyline interface (outside code; the renderer is not rebuilt), with the
 * members that the emerge animation calls.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

import java.util.List;

public interface IPolyline extends IAnnotation {
  List<LatLng> getPoints();

  void setDisplayPart(float part);
}
