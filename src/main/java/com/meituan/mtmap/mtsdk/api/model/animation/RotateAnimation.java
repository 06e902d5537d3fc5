/*
 * Rotation description for a marker animation: the constructor tags the inherited type as ROTATE
 * and stores the start angle, end angle and pivot, which the getters only read back.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

/**
 * Turns a marker from one angle to another, in degrees, about the pivot (the anchor, as
 * fractions of the icon's width and height).
 */
public class RotateAnimation extends Animation {
  private float fromdegree;
  private float todegree;
  private float pivotx;
  private float pivoty;

  public RotateAnimation(float fromdegree, float todegree, float pivotx, float pivoty) {
    super();
    // This runs after super(), so the value set here replaces whatever the Animation constructor
    // left in type.
    this.type = AnimationType.ROTATE;
    this.fromdegree = fromdegree;
    this.todegree = todegree;
    this.pivotx = pivotx;
    this.pivoty = pivoty;
  }

  public float getFromdegree() {
    return fromdegree;
  }

  public float getTodegree() {
    return todegree;
  }

  public float getPivotx() {
    return pivotx;
  }

  public float getPivoty() {
    return pivoty;
  }
}
