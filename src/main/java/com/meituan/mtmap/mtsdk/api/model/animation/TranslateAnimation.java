/*
 * Stores the point a marker should move to and tags the animation as AnimationType.TRANSLATE. No
 * start point is kept here, because TranslateAnimator reads it from the marker.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.model.LatLng;

public class TranslateAnimation extends Animation {

    private LatLng targetPoint;

    static {
        b.a("ef01c70e463b4fa80cc4be53f913db78");
    }

    public TranslateAnimation(LatLng target) {
        type = AnimationType.TRANSLATE;
        this.targetPoint = target;
    }

    public LatLng getTargetPoint() {
        return targetPoint;
    }
}
