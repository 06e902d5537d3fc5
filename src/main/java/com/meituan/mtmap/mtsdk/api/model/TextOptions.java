/*
 * Collects the settings for a text label before it exists on the map: each fluent method stores
 * one value and returns the same instance so calls can be chained, and the plain getters read the
 * values back. Nothing is validated, so whatever is set, including a null text or position, is
 * what a reader of these options sees.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Typeface;

import com.meituan.android.paladin.b;

import java.util.List;

public class TextOptions {

  private LatLng position;
  private String text;
  /**
   * Zero is an ARGB int with alpha 0, so by default the background is fully transparent.
   */
  private int backgroundColor = 0;
  /**
   * Opaque black in ARGB form.
   */
  private int fontColor = 0xFF000000;
  private int fontSize = 16;
  private boolean visible = true;
  private float zIndex = 0.0f;

  /**
   * Both alignment factors start at 0.5 and change only together, through align.
   */
  private float alignX = 0.5f;

  private float alignY = 0.5f;

  private List<LatLng> positions;
  private Typeface typeface;
  /**
   * Left at the float default 0 until rotate is called.
   */
  private float rotate;

  static {
    b.a("bb397bd416373b24377b1a16bd1547a9");
  }

  public List<LatLng> getPositions() {
    return positions;
  }

  public TextOptions positions(List<LatLng> pointList) {
    // Keeps the caller's list reference, so later changes to that list show through getPositions.
    this.positions = pointList;
    return this;
  }

  public float getzIndex() {
    return zIndex;
  }

  /**
   * 设置文字的zIndex 值，在与其它可拖标注和覆盖物重叠区域的前后展示关系
   */
  public TextOptions zIndex(float zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public float getAlignX() {
    return alignX;
  }

  public float getAlignY() {
    return alignY;
  }

  /**
   * 文本标注显示位置。
   *
   * @param alignX 水平贴图方向
   * @param alignY 垂直贴图方向
   */
  public TextOptions align(float alignX, float alignY) {
    // There is no single-axis form, so changing one factor means passing the other again.
    this.alignX = alignX;
    this.alignY = alignY;
    return this;
  }

  /**
   * 文本标注显示的位置，设置文本标注的地理坐标。
   *
   * @param position 文本标注的地理坐标。
   */
  public TextOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  /**
   * 设置文本标注的内容，显示的文字。
   *
   * @param text 文字
   */
  public TextOptions text(String text) {
    this.text = text;
    return this;
  }

  /**
   * @param visible 是否显示
   */
  public TextOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }

  /**
   * @param backgroundColor 背景颜色
   */
  public TextOptions backgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
    return this;
  }

  /**
   * @param fontColor 字体颜色
   */
  public TextOptions fontColor(int fontColor) {
    this.fontColor = fontColor;
    return this;
  }

  /**
   * @param fontSize 字体大小
   */
  public TextOptions fontSize(int fontSize) {
    this.fontSize = fontSize;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }

  public String getText() {
    return text;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getFontColor() {
    return fontColor;
  }

  public int getFontSize() {
    return fontSize;
  }

  public boolean isVisible() {
    return visible;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public TextOptions typeface(Typeface typeface) {
    this.typeface = typeface;
    return this;
  }

  public float getRotate() {
    return rotate;
  }

  public TextOptions rotate(float rotate) {
    this.rotate = rotate;
    return this;
  }
}
