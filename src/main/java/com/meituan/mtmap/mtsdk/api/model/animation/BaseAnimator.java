/*
 * Base for the marker animators: the constructor copies duration, repeat count, interpolator and
 * repeat mode from an Animation into this ValueAnimator, forwards start and end to the Animation's
 * listener, and routes each frame to updateValue. Subclasses must set the start and end values
 * themselves.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

/**
 * 动画基类
 */
abstract class BaseAnimator extends ValueAnimator {

  /**所要更新动画的{@link com.meituan.mtmap.mtsdk.core.interfaces.IMarker}*/
  IMarker marker;
  Animation animation;
  BaseAnimator(IMarker marker, final Animation animation) {
    this.marker = marker;
    this.animation = animation;
    setDuration(animation.getDuration());
    setRepeatCount(animation.getRepeatCount());
    // A null interpolator, the Animation default, gives linear timing in ValueAnimator.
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

    addUpdateListener(new AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        updateValue(animation);
      }
    });
  }

  @Override
  public void start() {
    super.start();
  }

  @Override
  public void cancel() {
    // Acts only while running; once the update listeners are dropped, a later start of this
    // instance no longer reaches updateValue.
    if (isRunning()) {
      super.cancel();
      super.removeAllUpdateListeners();
    }
  }

  abstract void updateValue(ValueAnimator animator);
}
