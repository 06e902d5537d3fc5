/*
 * Reveals a polyline step by step by feeding a Float that runs from 0 toward 1 or -1 into
 * setDisplayPart on each frame. The sign comes from which end of the line matches the animation's
 * target, decided once in the constructor; the timing setup and listener forwarding mirror
 * BaseAnimator.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;

/**
 * 轨迹依次显示动画
 */
class EmergeAnimator extends ValueAnimator{

  /**
   * Stays 0 when no direction could be chosen, which makes each frame update a no-op.
   */
  float direction = 0.0f;

  IPolyline polyline;

  EmergeAnimation animation;

  static {
    b.a("cc6a4bf837181bd3eb25e13a86a20936");
  }

  EmergeAnimator(IPolyline polyline, final EmergeAnimation animation) {
    this.polyline = polyline;
    this.animation = animation;
    setDuration(animation.getDuration());
    setRepeatCount(animation.getRepeatCount());
    setInterpolator(animation.getInterpolator());
    setRepeatMode(animation.getRepeatMode() == Animation.RepeatMode.RESTART ? RESTART : REVERSE);
    addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animator) {
        if (animation.getAnimationListener() != null) {
          animation.getAnimationListener().onAnimationStart();
        }
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        if (animation.getAnimationListener() != null) {
          animation.getAnimationListener().onAnimationEnd();
        }
      }
    });

    addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        if (direction != 0.0f && polyline != null) {
          float value = (Float) animator.getAnimatedValue();
          polyline.setDisplayPart(value);
        }
      }
    });

    // 目标点为首点时正向显示，为末点时反向显示
    if (polyline.getPoints() != null && !polyline.getPoints().isEmpty()
        && this.animation.getTarget() != null) {
      // Example: a target equal to the first point gives 1, so values run 0 to 1; one equal only
      // to the last point gives -1; matching neither end, or an empty or null point list, leaves 0
      // and the range 0 to 0.
      if (polyline.getPoints().get(0).equals(this.animation.getTarget())) {
        direction = 1.0f;
      } else if (polyline.getPoints().get(polyline.getPoints().size() - 1).equals(this.animation
          .getTarget())) {
        direction = -1.0f;
      }
    }
    this.setObjectValues(0.0f, direction);
  }

  @Override
  public void start() {
    super.start();
  }

  @Override
  public void cancel() {
    // Only a running animator is cancelled, and its update listeners are removed at that point.
    if (isRunning()) {
      super.cancel();
      super.removeAllUpdateListeners();
    }
  }

}
