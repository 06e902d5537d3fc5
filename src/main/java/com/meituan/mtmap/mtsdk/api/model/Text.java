/*
 * Wraps an IText handle and passes every read and write straight to it, so this class keeps no
 * state of its own and each getter reports whatever the delegate currently holds. Changes such as
 * setText or setPosition take effect through the delegate rather than through any copy here, and
 * how calls behave after remove is up to the delegate.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Typeface;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IText;

import java.util.List;

public class Text {

  /**
   * Target of every call; it is set once in the constructor and never replaced, and a null here
   * makes each method throw NullPointerException.
   */
  private final IText delegate;

  static {
    b.a("e4bab13cd64c4dc9c5aa8f8b24f05238");
  }

  public Text(IText iText) {
    this.delegate = iText;
  }

  public String getText() {
    return delegate.getText();
  }

  public void setText(String text) {
    delegate.setText(text);
  }

  public float getZIndex() {
    return delegate.getZIndex();
  }

  public void setZIndex(float zIndex) {
    delegate.setZIndex(zIndex);
  }

  public int getBackgroundColor() {
    return delegate.getBackgroundColor();
  }

  public void setBackgroundColor(int backgroundColor) {
    delegate.setBackgroundColor(backgroundColor);
  }

  public int getFontColor() {
    return delegate.getFontColor();
  }

  public void setFontColor(int fontColor) {
    delegate.setFontColor(fontColor);
  }

  public int getFontSize() {
    return delegate.getFontSize();
  }

  public void setFontSize(int fontSize) {
    delegate.setFontSize(fontSize);
  }

  /**
   * @param xDir 水平贴图方向
   * @param yDir 垂直贴图方向
   */
  public void setAlign(int xDir, int yDir) {
    // Directions are passed as ints, while getAlignX and getAlignY return floats; the values they
    // report are the ones the delegate keeps.
    delegate.setAlign(xDir, yDir);
  }

  public float getAlignX() {
    return delegate.getAlignX();
  }

  public float getAlignY() {
    return delegate.getAlignY();
  }

  public void remove() {
    delegate.remove();
  }

  public String getId() {
    return delegate.getId();
  }

  public LatLng getPosition() {
    return delegate.getPosition();
  }

  public void setPosition(LatLng latLng) {
    delegate.setPosition(latLng);
  }

  public boolean isVisible() {
    return delegate.isVisible();
  }

  public void setVisible(boolean visible) {
    delegate.setVisible(visible);
  }

  public Typeface getTypeface() {
    return delegate.getTypeface();
  }

  public void setTypeface(Typeface typeface) {
    delegate.setTypeface(typeface);
  }

  public float getRotate() {
    return delegate.getRotate();
  }

  public void setRotate(float rotate) {
    delegate.setRotate(rotate);
  }

  public Object getObject() {
    return delegate.getObject();
  }

  public void setObject(Object object) {
    delegate.setObject(object);
  }

  public List<LatLng> getPositions(){
    return delegate.getPositions();
  }

  public void setPositions(List<LatLng> points){
    delegate.setPositions(points);
  }

  /**
   * 文字显示的最大地图级别
   */
  public float getMaxZoomLevel() {
    return delegate.getMaxZoomLevel();
  }

  /**
   * Nothing here checks that the max level stays at or above the min level; each value is
   * forwarded as given.
   */
  public void setMaxZoomLevel(final float maxZoom) {
    delegate.setMaxZoomLevel(maxZoom);
  }

  /**
   * 文字显示的最小地图级别
   */
  public float getMinZoomLevel() {
    return delegate.getMinZoomLevel();
  }

  public void setMinZoomLevel(final float minZoom) {
    delegate.setMinZoomLevel(minZoom);
  }

  /**
   * 设置文字间距
   * @param spacing 文字间距
   */
  public void setTextSpacing(final float spacing) {
    delegate.setTextSpacing(spacing);
  }
}
