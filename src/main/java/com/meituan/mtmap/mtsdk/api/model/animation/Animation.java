/*
 * Holds the settings shared by every marker and polyline animation: timing, repetition, fill mode,
 * an optional interpolator and listener, and a type tag that subclass constructors overwrite. The
 * animators copy the timing and repeat settings once when they are built, while the listener is
 * looked up each time an event fires.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.view.animation.Interpolator;

/**
 * 动画抽象。
 */
public abstract class
Animation {

  /**
   * Null by default, which a ValueAnimator treats as linear timing.
   */
  private Interpolator interpolator;
  private AnimationListener animationListener;
  /**
   * Milliseconds, as handed to ValueAnimator.setDuration.
   */
  private long duration = 1000L;
  private RepeatMode repeatMode = RepeatMode.RESTART;
  private FillMode fillMode = FillMode.FILL_MODE_BACKWARDS;
  /**
   * Extra plays after the first; 0 plays once.
   */
  private int repeatCount = 0;
  protected AnimationType type = AnimationType.ALPHA;

  public void setRepeatCount(int count) {
    repeatCount = count;

  }

  public int getRepeatCount() {
    return repeatCount;
  }

  public void setFillMode(FillMode fillMode) {
    this.fillMode = fillMode;
  }

  public FillMode getFillMode() {
    return this.fillMode;
  }

  public AnimationType getType() {
    return type;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getDuration() {
    return duration;
  }

  public void setRepeatMode(RepeatMode mode) {
    this.repeatMode = mode;
  }

  public RepeatMode getRepeatMode() {
    return repeatMode;
  }

  public void setInterpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
  }

  public Interpolator getInterpolator() {
    return interpolator;
  }

  public void setAnimationListener(AnimationListener animationListener) {
    this.animationListener = animationListener;
  }

  public AnimationListener getAnimationListener() {
    return animationListener;
  }

  public interface AnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
  }

  public enum RepeatMode {
    RESTART,

    REVERSE
  }

  public enum AnimationType {
    SET,

    ALPHA,

    ROTATE,

    SCALE,

    TRANSLATE,

    EMERGE
  }

  public enum FillMode {
    FILL_MODE_FORWARDS,

    FILL_MODE_BACKWARDS
  }
}
