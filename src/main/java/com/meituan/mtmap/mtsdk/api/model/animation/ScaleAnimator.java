/*
 * Animates a marker's scale: the constructor takes the ScaleAnimation's start and end values as
 * the animator's range, and updateValue passes each frame's interpolated value to marker.setScale.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

class ScaleAnimator extends BaseAnimator {

    static {
        b.a("82cdba10cfc78419999bb7d264a34f03");
    }

    ScaleAnimator(IMarker marker, Animation animation) {
        super(marker, animation);

        // 根据动画参数，设定插值数
        ScaleAnimation scaleAnimation = (ScaleAnimation) animation;
        float startValue = scaleAnimation.getStartValue();
        float endValue = scaleAnimation.getEndValue();
        setObjectValues(startValue, endValue);
    }

    @Override
    void updateValue(ValueAnimator animation) {
        marker.setScale((Float) animation.getAnimatedValue());
    }
}
