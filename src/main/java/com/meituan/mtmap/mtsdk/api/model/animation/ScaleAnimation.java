/*
 * Holds the start and end scale for a marker animation and tags it as AnimationType.SCALE. Both
 * values are fixed at construction, and ScaleAnimator reads them as its interpolation range.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import com.meituan.android.paladin.b;

public class ScaleAnimation extends Animation {

    /**
     * 起始值
     */
    private float startValue;

    /**
     * 目标值
     */
    private float endValue;

    static {
        b.a("d111e49d0e476e1324e0743d169d21cd");
    }

    public ScaleAnimation(float startValue, float endValue) {
        type = AnimationType.SCALE;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }
}
