/*
 * Moves a marker from where it is when the animator is built to the TranslateAnimation's target.
 * Latitude and longitude are interpolated linearly by LatLngEvaluator, and each frame's point is
 * written back with setPosition.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

class TranslateAnimator extends BaseAnimator {

    static {
        b.a("d3a345231684708a924e595326cedede");
    }

    TranslateAnimator(IMarker marker, Animation animation) {
        super(marker, animation);

        // The start point is captured once, here. Moving the marker afterwards does not change
        // where the animation begins.
        setObjectValues(marker.getPosition(), ((TranslateAnimation) animation).getTargetPoint());
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    void updateValue(ValueAnimator animation) {
        marker.setPosition((LatLng) animation.getAnimatedValue());
    }

    /*
        经纬度线性插值
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {

        @Override
        public LatLng evaluate(float animatedFraction, LatLng startValue, LatLng endValue) {
            // Each coordinate is start + (end - start) * fraction. For example, going from
            // latitude 30 to 31 at fraction 0.25 gives 30.25.
            double lat = startValue.latitude + (endValue.latitude - startValue.latitude) * animatedFraction;
            double lng = startValue.longitude + (endValue.longitude - startValue.longitude) * animatedFraction;
            return new LatLng(lat, lng);
        }
    }
}
