/*
 * The map renderer's polyline interface (outside code; the renderer is not rebuilt), with the
 * members that the emerge animation calls.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import java.util.List;

public interface IPolyline extends IAnnotation {
  List getPoints();

  void setDisplayPart(float part);
}
