/*
 * Plays all children of an AnimationSet together on one marker by wrapping an
 * android.animation.AnimatorSet. Its start and cancel act on that inner set, so they never run the
 * inherited ValueAnimator, and the per-frame hook does nothing.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

import java.util.ArrayList;
import java.util.List;

class AnimatorSet extends BaseAnimator {

  private android.animation.AnimatorSet animatorSet;

  static {
    b.a("ef16ec44f3ba8dffd8c8fa75d18f8367");
  }

  AnimatorSet(IMarker marker, final Animation animation) {
    super(marker, animation);
    List<Animator> animatorList = new ArrayList<>();
    List<Animation> animationList = ((AnimationSet)animation).getAnimationList();
    for (Animation anim : animationList) {
      // Each child is built through the factory, so nested sets recurse and every child also fires
      // its own listener.
      Animator animator = AnimationFactory.getAnimation(marker, anim);
      animatorList.add(animator);
    }
    animatorSet = new android.animation.AnimatorSet();
    animatorSet.playTogether(animatorList);

    // The set's own listener is driven by the inner set, since the outer ValueAnimator does not
    // run here.
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animator) {
        if (animation.getAnimationListener() != null){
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

  }

  @Override
  public void start() {
    animatorSet.start();
  }

  @Override
  public void cancel() {
    animatorSet.cancel();
  }

  @Override
  void updateValue(ValueAnimator animator) {

  }
}
