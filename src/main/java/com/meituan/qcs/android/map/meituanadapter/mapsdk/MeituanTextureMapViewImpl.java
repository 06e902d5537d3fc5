/*
 * Does for a TextureMapView what the MapView adapter does for MapView: lifecycle calls go straight
 * to the SDK view, and getMap builds one MeituanMapImpl on its first successful call. onCreate
 * must run before the rotate, zoom and scale defaults are applied, because setDefaultConfig reads
 * the map the SDK view creates. onDestroy releases the cached map wrapper before destroying the
 * texture view.
 */
package com.meituan.qcs.android.map.meituanadapter.mapsdk;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.QcsMapView;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;

@Keep
class MeituanTextureMapViewImpl implements QcsMapView {
    private TextureMapView mMeituanTextureMapView;
    private MeituanMapImpl mTencentImpl;

    static {
        com.meituan.android.paladin.b.a("6a6370802fc3fc84ed57c4056425b0ed");
    }

    //接受Object类型的参数，内部转换为TextureMapView
    MeituanTextureMapViewImpl(Object mapView) {
        this((TextureMapView) mapView);
    }

    MeituanTextureMapViewImpl(TextureMapView mapView) {
        this.mMeituanTextureMapView = mapView;
    }

    public void onCreate(Bundle savedInstanceState) {
        mMeituanTextureMapView.onCreate(savedInstanceState);
        setDefaultConfig();
    }

    /**
     * Disables scale controls, zoom controls and rotate gestures; when the map or its UiSettings
     * is null at this point the call silently does nothing.
     */
    private void setDefaultConfig() {
        MTMap map = mMeituanTextureMapView.getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScaleControlsEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
        }
    }

    public void onRestart() {

    }

    public void onResume() {
        mMeituanTextureMapView.onResume();
    }

    public void onPause() {
        mMeituanTextureMapView.onPause();
    }

    public void onStart() {
        mMeituanTextureMapView.onStart();
    }

    public void onStop() {
        mMeituanTextureMapView.onStop();
    }

    public void onDestroy() {
        // The wrapper exists only after a successful getMap, so it is destroyed only in that case,
        // ahead of the view.
        if (mTencentImpl != null) {
            mTencentImpl.onDestroy();
        }
        mMeituanTextureMapView.onDestroy();
    }

    public void onLowMemory() {
        mMeituanTextureMapView.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMeituanTextureMapView.onSaveInstanceState(outState);
    }

    @Override
    public QcsMap getMap() {
        // Any missing piece (adapter, map or map view) gives null without caching, so callers may
        // retry later; once created, the wrapper is reused on every call.
        if (mTencentImpl == null) {
            if (mMeituanTextureMapView.getMapAdapter() == null || mMeituanTextureMapView.getMapAdapter().getMap() == null || mMeituanTextureMapView.getMapAdapter().getMapView() == null)
                return null;
            mTencentImpl = new MeituanMapImpl(mMeituanTextureMapView.getMapAdapter().getMapView(), mMeituanTextureMapView.getMapAdapter().getMap(), mMeituanTextureMapView.getMapAdapter().getMapType(), mMeituanTextureMapView.getContext());
        }
        return mTencentImpl;
    }
}
