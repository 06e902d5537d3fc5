/*
 * Groups child animations under one SET-typed Animation that AnimatorSet plays at the same time,
 * and pushes duration and interpolator down to the children it already holds.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.view.animation.Interpolator;

import com.meituan.android.paladin.b;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {

  boolean shareInterpolator;

  List<Animation> animations;

  static {
    b.a("da5560f146da4970a272d7239e618c8b");
  }

  public AnimationSet(boolean shareInterpolator) {
    super();
    type = AnimationType.SET;
    this.shareInterpolator = shareInterpolator;
    // The list is live: getAnimationList returns it directly, so changes made through either path
    // are shared.
    animations = new ArrayList<Animation>();

  }

  public boolean addAnimation(Animation animation) {
    return animations.add(animation);
  }


  public List<Animation> getAnimationList() {
    return animations;
  }

  public void cleanAnimation() {
    animations.clear();
  }

  public boolean isShareInterpolator() {
    return shareInterpolator;
  }

  /**
   * 重写，为了支持设置子动画的时长
   * @param mduration 时长
   */
  public void setDuration(long mduration){
    super.setDuration(mduration);
    // Only children present now are updated; one added after this call keeps its own duration, so
    // add children first.
    for (Animation animation : animations) {
      animation.setDuration(mduration);
    }
  }

  /**
   * 重写，为了支持设置子动画的<code>Interpolator</code>
   * @param interpolator 插值器
   */
  public void setInterpolator(Interpolator interpolator){
    super.setInterpolator(interpolator);
    for (Animation animation : animations) {
      animation.setInterpolator(interpolator);
    }
  }
}
