/*
 * Names the polyline end point that an emerge animation starts from; EmergeAnimator compares it
 * with the first and last points to pick the drawing direction.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.model.LatLng;

/**
 * 轨迹点依次显示动画
 */
public class EmergeAnimation extends Animation {

  private LatLng target;

  static {
    b.a("34a150311d1d57abf7aa1ea82c061d88");
  }

  public EmergeAnimation(LatLng target) {
    super();
    this.type = AnimationType.EMERGE;
    this.target = target;
  }

  /**
   * 返回动画的目标点
   * @return 目标点
   */
  public LatLng getTarget() {
    return this.target;
  }
}
