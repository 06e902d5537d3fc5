/*
 * The map renderer's text interface (outside code; the renderer is not rebuilt), with the members
 * that Text hands on to.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import android.graphics.Typeface;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

import java.util.List;

public interface IText extends IAnnotation {
  String getText();

  void setText(String text);

  float getZIndex();

  void setZIndex(float zIndex);

  int getBackgroundColor();

  void setBackgroundColor(int backgroundColor);

  int getFontColor();

  void setFontColor(int fontColor);

  int getFontSize();

  void setFontSize(int fontSize);

  void setAlign(int xDir, int yDir);

  float getAlignX();

  float getAlignY();

  void remove();

  String getId();

  LatLng getPosition();

  void setPosition(LatLng latLng);

  boolean isVisible();

  void setVisible(boolean visible);

  Typeface getTypeface();

  void setTypeface(Typeface typeface);

  float getRotate();

  void setRotate(float rotate);

  Object getObject();

  void setObject(Object object);

  List<LatLng> getPositions();

  void setPositions(List<LatLng> points);

  float getMaxZoomLevel();

  void setMaxZoomLevel(float maxZoom);

  float getMinZoomLevel();

  void setMinZoomLevel(float minZoom);

  void setTextSpacing(float spacing);
}
