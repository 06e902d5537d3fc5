/*
 * Adapts an SDK MapView to QcsMapView by forwarding lifecycle calls and lazily building a
 * MeituanMapImpl from the view's map adapter. onCreate creates the SDK view first and then applies
 * UI defaults to its map. The built map is cached in mTencentImpl and destroyed before the view in
 * onDestroy.
 */
package com.meituan.qcs.android.map.meituanadapter.mapsdk;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.QcsMapView;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;

@Keep
class MeituanMapViewImpl implements QcsMapView {
    private MapView mMeituanMapView;
    private MeituanMapImpl mTencentImpl;

    static {
        com.meituan.android.paladin.b.a("15b06d320df17bcd322bab70e732cdfc");
    }

    //接受Object类型的参数，内部转换为MapView
    MeituanMapViewImpl(Object mapView) {
        this((MapView) mapView);
    }

    MeituanMapViewImpl(MapView mapView) {
        this.mMeituanMapView = mapView;
    }

    public void onCreate(Bundle savedInstanceState) {
        mMeituanMapView.onCreate(savedInstanceState);
        setDefaultConfig();
    }

    /**
     * Turns off scale controls, zoom controls and rotate gestures; if the map or its UiSettings is
     * still null, nothing changes and the SDK defaults stay.
     */
    private void setDefaultConfig() {
        MTMap map = mMeituanMapView.getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScaleControlsEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
        }
    }

    public void onRestart() {

    }

    public void onResume() {
        mMeituanMapView.onResume();
    }

    public void onPause() {
        mMeituanMapView.onPause();
    }

    public void onStart() {
        mMeituanMapView.onStart();
    }

    public void onStop() {
        mMeituanMapView.onStop();
    }

    public void onDestroy() {
        // The cached map is torn down first, and only if getMap ever built it.
        if (mTencentImpl != null) {
            mTencentImpl.onDestroy();
        }
        mMeituanMapView.onDestroy();
    }

    public void onLowMemory() {
        mMeituanMapView.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMeituanMapView.onSaveInstanceState(outState);
    }

    @Override
    public QcsMap getMap() {
        // Returns null until the adapter, its map and its map view all exist, leaving the cache
        // empty so a later call can retry; after that the same instance is always returned.
        if (mTencentImpl == null) {
            if (mMeituanMapView.getMapAdapter() == null || mMeituanMapView.getMapAdapter().getMap() == null || mMeituanMapView.getMapAdapter().getMapView() == null)
                return null;
            mTencentImpl = new MeituanMapImpl(mMeituanMapView.getMapAdapter().getMapView(), mMeituanMapView.getMapAdapter().getMap(), mMeituanMapView.getMapAdapter().getMapType(), mMeituanMapView.getContext());
        }
        return mTencentImpl;
    }
}
