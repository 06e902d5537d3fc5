/*
 * Rotates a marker: the constructor uses the RotateAnimation's from and to degrees as the animated
 * range, and each frame updateValue reapplies the pivot as the anchor and then sets the current
 * angle.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

class RotateAnimator extends BaseAnimator {

    static {
        b.a("7673359a0db7f145a4850890c333b6a6");
    }

    RotateAnimator(IMarker marker, Animation animation) {
        super(marker, animation);

        // 根据动画参数，设定插值数
        RotateAnimation rotateAnimation = (RotateAnimation) animation;
        float fromDegree = rotateAnimation.getFromdegree();
        float toDegree = rotateAnimation.getTodegree();
        setObjectValues(fromDegree, toDegree);
    }

    @Override
    void updateValue(ValueAnimator animation) {
        // The parameter named animation is this frame's ValueAnimator, while this.animation is the
        // RotateAnimation given to the constructor. Its pivot is set as the anchor on every frame,
        // before the angle.
        marker.setAnchor(((RotateAnimation)this.animation).getPivotx(), ((RotateAnimation)this.animation).getPivoty());
        marker.setRotateAngle((Float) animation.getAnimatedValue());
    }
}
