/*
 * Describes a fade from one alpha to another; the constructor tags it ALPHA so the factory builds
 * an opacity animator for it, and the two values are fixed once set.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import com.meituan.android.paladin.b;

/**
 * 透明度渐变动画
 */
public class AlphaAnimation extends Animation {

  private float fromAlpha;
  private float toAlpha;

  static {
    b.a("21eb51d8d67045a056bb2993028b1833");
  }

  public AlphaAnimation(float fromAlpha, float toAlpha) {
    super();
    this.type = AnimationType.ALPHA;
    this.fromAlpha = fromAlpha;
    this.toAlpha = toAlpha;
  }

  public float getFromAlpha() {
    return fromAlpha;
  }

  public float getToAlpha() {
    return toAlpha;
  }
}
