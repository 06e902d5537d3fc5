/*
 * Maps an Animation to the Android Animator that performs it, chosen by the animation's type tag.
 * The result is returned unstarted; the caller starts and cancels it.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IAnnotation;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;

public class AnimationFactory {

  static {
    b.a("1f705fbe153804d6902c0bd68839c9c8");
  }

  public static Animator getAnimation(IAnnotation target, Animation animation) {
    Animator animator = null;
    // Every type except EMERGE needs an IMarker target; EMERGE needs an IPolyline and an
    // EmergeAnimation, and a mismatch fails with ClassCastException.
    switch (animation.getType()) {
      case ALPHA:
        animator = new AlphaAnimator((IMarker) target, animation);
        break;

      case SCALE:
        animator = new ScaleAnimator((IMarker) target, animation);
        break;

      case TRANSLATE:
        animator = new TranslateAnimator((IMarker) target, animation);
        break;

      case ROTATE:
        animator = new RotateAnimator((IMarker) target, animation);
        break;

      case SET:
        // SET comes back here once for each child, through AnimatorSet.
        animator = new AnimatorSet((IMarker) target, animation);
        break;

      case EMERGE:
        animator = new EmergeAnimator((IPolyline) target, (EmergeAnimation) animation);
        break;
    }

    return animator;
  }

}
