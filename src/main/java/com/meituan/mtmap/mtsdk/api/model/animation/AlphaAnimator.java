/*
 * Turns an alpha description into an opacity animation on a marker, one interpolated value per
 * frame.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

/**
 * 渐变动画
 */
class AlphaAnimator extends BaseAnimator {

  static {
    b.a("acfd43bf42767ed69c95c8b8001926bc");
  }

  AlphaAnimator(IMarker marker, Animation animation) {
    super(marker, animation);

    AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
    float start = alphaAnimation.getFromAlpha();
    float stop = alphaAnimation.getToAlpha();
    // Float endpoints; with the default linear timing, fromAlpha 0 and toAlpha 1 give opacity 0.5
    // halfway through.
    this.setObjectValues(start, stop);
  }

  @Override
  void updateValue(ValueAnimator animator) {
    marker.setOpacity((Float) animator.getAnimatedValue());
  }
}
