/*
 * Builds a pair from a fixed map type, platform code and key: each create method constructs an SDK
 * view, applies the type and key, and wraps it in the matching QcsMapView implementation. The
 * first element is the Android View to put in a layout, and the second drives that view's
 * lifecycle and map access.
 */
package com.meituan.qcs.android.map.meituanadapter.mapsdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.meituan.qcs.android.map.interfaces.QcsMapView;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

//提供两个创建mapview的方法
@Keep
class MeituanMapAdapter {
    private final int mMapType;
    private final String mKey;
    private final int mPlatform;//0:native 1:mrn 2:flutter

    static {
        com.meituan.android.paladin.b.a("652cc3ad3333d7f5509cb651c20aa0d5");
    }

    /**
     * The platform is kept as an int and only turned into the SDK Platform when a view is created.
     */
    MeituanMapAdapter(int mapType, int platform, String key) {
        this.mMapType = mapType;
        this.mPlatform = platform;
        this.mKey = key;
    }

    public Pair<? extends View, QcsMapView> createInnerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The map type goes both into the constructor and into setMapType, and the key is set
        // before the wrapper is built.
        MapView mapView = new MapView(context, mMapType, toMeituanPlatform());
        mapView.setMapType(mMapType);
        mapView.setMapKey(mKey);
        MeituanMapViewImpl mv = new MeituanMapViewImpl(mapView);

        return new Pair<>(mapView, mv);
    }

    public Pair<? extends View, QcsMapView> createInnerTextureMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TextureMapView mapView = new TextureMapView(context, mMapType, toMeituanPlatform());
        mapView.setMapType(mMapType);
        mapView.setMapKey(mKey);
        MeituanTextureMapViewImpl mv = new MeituanTextureMapViewImpl(mapView);
        return new Pair<>(mapView, mv);
    }

    /**
     * Maps 1 to MRN and 2 to FLUTTER; 0 and any other value, such as 5 or -1, fall back to NATIVE.
     */
    private Platform toMeituanPlatform() {
        switch (mPlatform) {
            case 1:
                return Platform.MRN;
            case 2:
                return Platform.FLUTTER;
            default:
                return Platform.NATIVE;
        }
    }
}
