/*
 * Adapts the app's abstract map interface onto an SDK MTMap. The constructor registers SDK
 * callbacks that convert SDK markers, positions and POIs into the app's model types through
 * MapConverter, then pass them to listener fields that can be set later. Calls from the app go the
 * other way: models are converted into SDK options, and the SDK objects that come back are wrapped
 * in Impl classes. Added markers are recorded in a MarkerKeeper so later SDK callbacks can be
 * mapped back to their wrappers. Camera moves and touches set a shared gesture flag that later
 * camera-change callbacks report, and onDestroy detaches the SDK callbacks.
 */
package com.meituan.qcs.android.map.meituanadapter.mapsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.qcs.android.map.AbstractMapView;
import com.meituan.qcs.android.map.AbstractQcsMap;
import com.meituan.qcs.android.map.business.MapTypeHolder;
import com.meituan.qcs.android.map.interfaces.BitmapProvider;
import com.meituan.qcs.android.map.interfaces.CameraUpdateSpec;
import com.meituan.qcs.android.map.interfaces.FitElement;
import com.meituan.qcs.android.map.interfaces.LocationSource;
import com.meituan.qcs.android.map.interfaces.OnCameraChangeDetailListener;
import com.meituan.qcs.android.map.interfaces.OnCameraChangeTypeListener;
import com.meituan.qcs.android.map.interfaces.QcsCircle;
import com.meituan.qcs.android.map.interfaces.QcsHeatOverlay;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.QcsMarker;
import com.meituan.qcs.android.map.interfaces.QcsPolygon;
import com.meituan.qcs.android.map.interfaces.UiSettings;
import com.meituan.qcs.android.map.interfaces.QcsPolyline;
import com.meituan.qcs.android.map.interfaces.QcsProjection;
import com.meituan.qcs.android.map.model.CameraUpdateModel;
import com.meituan.qcs.android.map.model.CircleOptionsModel;
import com.meituan.qcs.android.map.model.HeatOverlayModel;
import com.meituan.qcs.android.map.model.MapViewStyleModel;
import com.meituan.qcs.android.map.model.MarkerOptionsModel;
import com.meituan.qcs.android.map.model.MyLocationStyleModel;
import com.meituan.qcs.android.map.model.PolygonOptionsModel;
import com.meituan.qcs.android.map.model.PolylineOptionsModel;
import com.meituan.qcs.android.map.model.QcsCameraPosition;
import com.meituan.qcs.android.map.model.RestrictBoundsFitMode;
import com.meituan.qcs.android.map.model.RestrictBoundsModel;
import com.meituan.qcs.android.map.model.TrafficStyleModel;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.interfaces.r;
import com.sankuai.meituan.mapsdk.maps.interfaces.s;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends AbstractQcsMap and also implements s; the constructor passes this object to
 * setMapGestureListener, and the gesture overrides near the end of the class relay those events to
 * the app's MapGestureListener instances.
 */
@Keep
public class MeituanMapImpl extends AbstractQcsMap
        implements s {
    private com.sankuai.meituan.mapsdk.maps.interfaces.i mMapView;
    private MTMap mMTMap;
    /**
     * Single gesture listener slot, replaced by setMapGestureListener; each gesture callback
     * notifies it before any listener in mMapGestureListeners.
     */
    private com.meituan.qcs.android.map.interfaces.MapGestureListener mMapGestureListener;
    /**
     * Extra gesture listeners. Because this is a HashSet, duplicates are dropped and notification
     * order is not the order in which listeners were added.
     */
    private Set<com.meituan.qcs.android.map.interfaces.MapGestureListener> mMapGestureListeners = new HashSet<>();
    /**
     * Camera listeners added through addOnCameraChangeListener; they are notified after the single
     * camera listener and after the status listeners.
     */
    private Set<QcsMap.OnCameraChangeListener> mOnCameraChangeListeners = new HashSet<>();
    /**
     * Status listeners receive start events from triggerOnMapStatusStart, and change and finish
     * events carrying the current mIsGesture value.
     */
    private Set<QcsMap.OnMapStatusChangeListener> mOnMapStatusChangeListeners = new HashSet<>();
    /**
     * Single camera listener set by setOnCameraChangeListener; it is always notified first on each
     * camera change.
     */
    private QcsMap.OnCameraChangeListener mOnCameraChangeListener;
    /**
     * The click listener fields below are read by the constructor's SDK callbacks when an event
     * arrives, so a setter takes effect without re-registering; a null field means the event is
     * dropped.
     */
    private QcsMap.OnMapClickListener onMapClickListener;
    private QcsMap.OnMapLongClickListener onMapLongClickListener;
    private QcsMap.OnMarkerClickListener onMarkerClickListener;
    /**
     * Maps each SDK Marker created by addMarker to its MarkerImpl, so that marker callbacks can
     * hand listeners the wrapper instead of the SDK object.
     */
    protected com.meituan.qcs.android.map.business.MarkerKeeper<Marker> mMarkerKeeper;
    private QcsMap.OnPoiClickListener onPoiClickListener;
    private QcsMap.OnPolylineClickListener onPolylineClickListener;
    private QcsMap.OnMapLoadedListener mOnMapLoadedListener = null;
    /**
     * Fixed at construction and passed to the polyline converter through getMapType; setMapType
     * changes only the SDK map and leaves this value as constructed.
     */
    private int mMapType;
    /**
     * Created lazily by getUiSettings; volatile so a thread reading the field sees a wrapper that
     * another thread has fully assigned.
     */
    private volatile UiSettings mUiSettings;
    // 热力图图层
    private HeatOverlayImpl mMeituanHeatOverlayImpl;

    /**
     * Starts as NATIVE and changes only through setPlatform.
     */
    protected AbstractMapView.Platform mPlatform = AbstractMapView.Platform.NATIVE;

    /**
     * Set by onDestroy; checked only by the location-related methods and setMyLocationStyle, which
     * become no-ops afterwards.
     */
    private boolean mIsDestroyed;

    /**
     * Shared between triggerOnMapStatusStart, which writes it, and the camera-change listener,
     * which passes it to status listeners. For example, onDown sets it to true, so the camera
     * events of the drag report true; a later animateCamera resets it to false before its own
     * events.
     */
    private boolean mIsGesture;

    static {
        com.meituan.android.paladin.b.a("04e7785a19fb0f40f0e5f716bd3a6747");
    }

    /**
     * Registers one SDK listener per event type and nothing else; each SDK listener reads this
     * class's listener fields when it fires. mOnCameraChangeExtraListener is declared near the end
     * of the class, but as a field initializer it is already assigned when this body runs.
     */
    public MeituanMapImpl(com.sankuai.meituan.mapsdk.maps.interfaces.i mapView, MTMap mtMap,
                          int mapType,Context context) {
        super(null, context);
        mMapView = mapView;
        mMTMap = mtMap;
        mMTMap.setMapGestureListener(this);
        mMTMap.setOnCameraChangeListener(mOnCameraChangeExtraListener);
        mMapType = mapType;
        // Records the map type through MapTypeHolder's static setter.
        MapTypeHolder.setMapType(mMapType);
        // The keeper must exist before the marker callbacks below can fire, because each of them
        // looks markers up in it.
        mMarkerKeeper = new com.meituan.qcs.android.map.business.MarkerKeeper<>();
        mMTMap.setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

                if (mOnMapLoadedListener != null) {
                    mOnMapLoadedListener.onMapLoaded();
                }
            }
        });
        mMTMap.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers not added through addMarker have no wrapper, so the lookup yields null
                // and the app listener is skipped.
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                if (item != null && onMarkerClickListener != null) {
                   return  onMarkerClickListener.onMarkerClick(item);
                }
               // When there is no wrapper or no listener, the method returns true rather than the
               // app listener's answer.
               return true;
            }
        });
        mMTMap.setOnMapClickListener(new MTMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(MapConverter.convert(latLng));
                }
            }
        });

        mMTMap.setOnMapPoiClickListener(new MTMap.OnMapPoiClickListener() {
            @Override
            public void onMapPoiClick(MapPoi poi) {
                if (null != onPoiClickListener) {
                    onPoiClickListener.onPoiClick(MapConverter.convert(poi));
                }
            }
        });


        mMTMap.setOnPolylineClickListener(new MTMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                if (onPolylineClickListener != null) {
                    // A fresh wrapper with null options is built on every click, so listeners do
                    // not receive the instance that addPolyline returned.
                    onPolylineClickListener.onPolylineClick(
                            new PolylineImpl(MeituanMapImpl.this, polyline, null));
                }
            }
        });

        mMTMap.setOnMapLongClickListener(new MTMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(MapConverter.convert(latLng));
                }
            }
        });
    }

    /**
     * Sends onMapStatusStart(false) to status listeners and resets mIsGesture before the move, so
     * the resulting camera events are reported as non-gesture. The cast requires the spec to be a
     * CameraUpdateModel; any other implementation throws ClassCastException.
     */
    @Override
    public void moveCamera(CameraUpdateSpec cameraUpdateSpec) {
        if (cameraUpdateSpec == null) {
            return;
        }
        triggerOnMapStatusStart(false);
        CameraUpdate cameraUpdate = MapConverter.convert((CameraUpdateModel) cameraUpdateSpec);
        if (cameraUpdate != null) {
            mMTMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Clears the superclass state and the wrapper bookkeeping before the SDK map, so the marker
     * keeper and the heat overlay wrapper no longer refer to objects that the SDK removes.
     */
    public void clear(){
        super.clear();
        mMarkerKeeper.clear();
        if (!(mMeituanHeatOverlayImpl ==null)){
            mMeituanHeatOverlayImpl.clear();
        }

        mMTMap.clear();
    }

    /**
     * Nulls each SDK callback and the matching field, so that neither side keeps listeners alive
     * after destruction. The superclass context is also released, and the destroyed flag makes the
     * location calls below return early.
     */
    @Override
    public void onDestroy() {
        mMTMap.setOnMapLoadedListener(null);
        mOnMapLoadedListener = null;
        mMTMap.setOnMapLongClickListener(null);
        onMapLongClickListener = null;
        mMTMap.setMapGestureListener(null);
        mMapGestureListener = null;
        if (mMapGestureListeners != null) {
            mMapGestureListeners.clear();
        }
        mMTMap.setOnMapClickListener(null);
        onMapClickListener = null;
        mMTMap.setOnMapPoiClickListener(null);
        onPoiClickListener = null;
        mMTMap.setOnMarkerClickListener(null);
        onMarkerClickListener = null;
        mMTMap.setOnPolylineClickListener(null);
        onPolylineClickListener = null;
        mMTMap.setOnMarkerDragListener(null);
        mMTMap.setOnCameraChangeListener(null);
        mOnCameraChangeListener = null;
        if (mOnCameraChangeListeners != null) {
            mOnCameraChangeListeners.clear();
        }
        mMTMap.setInfoWindowAdapter(null);
        mMTMap.setOnInfoWindowClickListener(null);
        mMTMap.setOnMarkerSelectChangeListener(null);
        mMTMap.setOnLocationChangedListener(null);
        mContext = null;
        mIsDestroyed = true;
    }

    @Override
    public void setOnCameraChangeListener(QcsMap.OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    @Override
    public void addOnCameraChangeListener(QcsMap.OnCameraChangeListener listener) {
        // Null is ignored, and adding an equal listener again has no effect because the collection
        // is a set.
        if (listener != null) {
            mOnCameraChangeListeners.add(listener);
        }
    }

    @Override
    public void removeOnCameraChangeListener(QcsMap.OnCameraChangeListener listener) {
        if (listener != null) {
            mOnCameraChangeListeners.remove(listener);
        }
    }

    public void setOnMapClickListener(QcsMap.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mIsDestroyed) {
            return;
        }
        mMTMap.setMyLocationEnabled(enabled);
    }

    /**
     * A null source detaches the SDK source. Otherwise the app's LocationSource is adapted to the
     * SDK interface r, and the closure captures the caller's source.
     */
    public void setLocationSource(final LocationSource locationSource) {
        if (mIsDestroyed) {
            return;
        }
        if (locationSource == null) {
            mMTMap.setLocationSource(null);
            return;
        }

        // The one-argument a activates the caller's source with a listener that forwards each
        // Location to the SDK callback's a; the no-argument a deactivates the source.
        r meituanLocationSource = new r() {
            @Override
            public void a(r.a callback) {
                if (locationSource != null) {
                    locationSource.activate(new LocationSource.LocationChangedListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (callback != null) {
                                callback.a(location);
                            }
                        }
                    });
                }
            }

            @Override
            public void a() {
                if (locationSource  != null) {
                    locationSource.deactivate();
                }
            }
        };
        mMTMap.setLocationSource(meituanLocationSource);
    }

    public void setLocationMarkerIcon(BitmapProvider bitmapProvider) {
        // The provider is called twice with a null argument: once to check for a missing bitmap,
        // and once for the bitmap that is actually installed.
        if (bitmapProvider == null || bitmapProvider.getBitmap(null) == null) {
            return;
        }
        mMTMap.setLocationMarkerIcon(BitmapDescriptorFactory.fromBitmap(bitmapProvider.getBitmap(null)));
    }

    public QcsCameraPosition getCameraPosition() {
        return MapConverter.convert(mMTMap.getCameraPosition());
    }

    public void setOnMarkerClickListener(QcsMap.OnMarkerClickListener markerClickListener) {
        this.onMarkerClickListener = markerClickListener;
    }

    public void setOnMapLoadedListener(QcsMap.OnMapLoadedListener mapLoadedListener) {
        this.mOnMapLoadedListener = mapLoadedListener;
    }

    /**
     * Null options, or an SDK that returns no marker, give null. Otherwise the wrapper is recorded
     * in mMarkerKeeper, which is what lets click, drag, info-window and selection callbacks find
     * it.
     */
    public QcsMarker addMarker(@NonNull MarkerOptionsModel options) {
        if (options == null) {
            return null;
        }
        Marker marker = mMTMap.addMarker(MapConverter.convert(options));
        if (marker == null) {
            return null;
        }
        MarkerImpl markerImpl = new MarkerImpl(this, marker, mMarkerKeeper, options);
        mMarkerKeeper.add(markerImpl);
        return markerImpl;
    }

    public QcsPolyline addPolyline(@NonNull PolylineOptionsModel options) {
        if (options == null) {
            return null;
        }
        // The map type fixed at construction is passed to the converter along with the options.
        Polyline polyline = mMTMap.addPolyline(MapConverter.convert(getMapType(), options));
        if (polyline == null) {
            return null;
        }
        // 开启 polyline消除功能
        polyline.setEraseable(true);
        return new PolylineImpl(this, polyline, options);
    }

    public float getMaxZoomLevel() {
        return mMTMap.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return mMTMap.getMinZoomLevel();
    }

    /**
     * Returns null when the SDK has no camera position yet; getZoomLevel returns 0 in the same
     * case.
     */
    public com.meituan.qcs.android.map.model.LatLng getMapCenter() {
        CameraPosition cameraPosition = mMTMap.getCameraPosition();
        if (cameraPosition != null) {
            return MapConverter.convert(cameraPosition.target);
        }
        return null;
    }

    public float getZoomLevel() {
        CameraPosition cameraPosition = mMTMap.getCameraPosition();
        if (cameraPosition != null) {
            return cameraPosition.zoom;
        }
        return 0;
    }

    /**
     * Both short overloads delegate with a duration of 500; the first also passes no callback.
     */
    public void animateCamera(@NonNull CameraUpdateSpec cameraUpdateSpec) {
        animateCamera(cameraUpdateSpec, 500, null);
    }

    public void animateCamera(@NonNull CameraUpdateSpec cameraUpdateSpec, QcsMap.AnimateCallback callback) {
        animateCamera(cameraUpdateSpec, 500, callback);
    }

    /**
     * Like moveCamera, this notifies status listeners with isGesture false before animating. The
     * SDK callback wrapper is created only when the caller supplied a callback; otherwise null is
     * passed.
     */
    public void animateCamera(@NonNull CameraUpdateSpec cameraUpdateSpec, long duration, QcsMap.AnimateCallback callback) {
        if (cameraUpdateSpec == null) {
            return;
        }
        triggerOnMapStatusStart(false);
        CameraUpdate cameraUpdate = MapConverter.convert((CameraUpdateModel) cameraUpdateSpec);
        if (cameraUpdate != null) {
            if (callback == null) {
                mMTMap.animateCamera(cameraUpdate, duration, null);
            } else {
                mMTMap.animateCamera(cameraUpdate, duration, new MTMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        }
    }

    public void stopAnimation() {
        mMTMap.stopAnimation();
    }

    /**
     * Converts the app's map-type int for the SDK; mMapType and MapTypeHolder keep the value given
     * to the constructor.
     */
    public void setMapType(int mapType) {
        mMTMap.setMapType(MapConverter.convert(mapType));
    }

    public void setOnMapLongClickListener(QcsMap.OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
    }

    /**
     * The adapter is handed straight to the SDK rather than stored in a field. Drag events for
     * markers without a wrapper are dropped, and null detaches the SDK listener.
     */
    public void setOnMarkerDragListener(QcsMap.OnMarkerDragListener dragListener) {
        if (dragListener == null) {
            mMTMap.setOnMarkerDragListener(null);
            return;
        }
        mMTMap.setOnMarkerDragListener(new MTMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDragStart(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                if (item != null) {
                    dragListener.onMarkerDragStart(item);
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                if (item != null) {
                    dragListener.onMarkerDrag(item);
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                if (item != null) {
                    dragListener.onMarkerDragEnd(item);
                }
            }
        });
    }

    public void setOnPolylineClickListener(QcsMap.OnPolylineClickListener onPolylineClickListener) {
        this.onPolylineClickListener = onPolylineClickListener;
    }

    public void setOnInfoWindowClickListener(QcsMap.OnInfoWindowClickListener listener) {
        if (listener == null) {
            mMTMap.setOnInfoWindowClickListener(null);
            return;
        }

        // Only onInfoWindowClick is forwarded, and only for markers registered in mMarkerKeeper.
        MTMap.OnInfoWindowClickListener infoWindowClickListener = new MTMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClickLocation(int x, int xdistance, int y, int ydistance) {
            }

            @Override
            public void onInfoWindowClick(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                if (item != null) {
                    listener.onInfoWindowClick(item);
                }
            }
        };
        mMTMap.setOnInfoWindowClickListener(infoWindowClickListener);
    }

    public void setViewInfoWindowEnabled(boolean enable) {
        mMTMap.setViewInfoWindowEnabled(enable);
    }

    /**
     * Null detaches the SDK adapter. Otherwise both SDK methods map the marker to its wrapper and
     * return null for unknown markers.
     */
    public void setInfoWindowAdapter(final QcsMap.InfoWindowAdapter adapter) {
        if (adapter == null) {
            mMTMap.setInfoWindowAdapter(null);
            return;
        }
        MTMap.InfoWindowAdapter infoWindowAdapter = new MTMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                if (item != null) {
                    View infoWindow = adapter.getInfoWindow(item);

                    // 0x00FFFFFF is an ARGB colour with zero alpha, so a window view that has no
                    // background gets a fully transparent one.
                    if (infoWindow != null && infoWindow.getBackground() == null) {
                        infoWindow.setBackgroundColor(0x00FFFFFF);
                    }
                    return infoWindow;
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                QcsMarker item = mMarkerKeeper.getByMarker(marker);

                if (item != null) {
                    View infoContent = adapter.getInfoContents(item);
                    return infoContent;
                }

                return null;
            }
        };
        mMTMap.setInfoWindowAdapter(infoWindowAdapter);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mMTMap.setPadding(left, top, right, bottom);
    }

    /**
     * Builds the wrapper on first use and then returns the same instance. If the SDK gives no
     * settings, the method returns null and tries again on the next call.
     */
    public UiSettings getUiSettings() {
        if (mUiSettings == null) {
            com.sankuai.meituan.mapsdk.maps.UiSettings settings = mMTMap.getUiSettings();
            if (settings != null) {
                mUiSettings = new UiSettingsImpl(settings);
            }
        }
        return mUiSettings;
    }

    /**
     * Builds a new ProjectionImpl on each call, or returns null when the SDK has no projection.
     */
    public QcsProjection getProjection() {
        Projection projection = mMTMap.getProjection();
        if (projection != null) {
            return new ProjectionImpl(projection);
        }
        return null;
    }

    /**
     * Each successful call replaces mMeituanHeatOverlayImpl, so clear() reaches only the last
     * overlay added through this method.
     */
    public QcsHeatOverlay addHeatOverlay(HeatOverlayModel options) {
        if (options == null) {
            return null;
        }
        HeatOverlayOptions mtOptions = MapConverter.convert(options);
        HeatOverlay heatOverlay = mMTMap.addHeatOverlay(mtOptions);
        if (heatOverlay == null) {
            return null;
        }
        mMeituanHeatOverlayImpl = new HeatOverlayImpl(this, heatOverlay,options);
        return mMeituanHeatOverlayImpl;
    }

    public void setMyLocationStyle(MyLocationStyleModel myLocationStyle) {
        if (mIsDestroyed) {
            return;
        }
        mMTMap.setMyLocationStyle(MapConverter.convert(myLocationStyle));
    }

    /**
     * Any exception from the SDK is printed and turned into a return value of 0.
     */
    public float getScalePerPixel() {
        try {
            return mMTMap.getScalePerPixel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null listener means no screenshot is requested; the one-argument SDK callback forwards the
     * bitmap to the app listener.
     */
    public void getMapScreenShot(final QcsMap.OnMapScreenShotListener screenShotListener) {
        if (screenShotListener == null) {
            return;
        }
        mMTMap.getMapScreenShot(new MTMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                screenShotListener.onMapScreenShot(bitmap);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
            }
        });
    }

    @Override
    public void setMapViewStyle(boolean b, String s) {
    }

    public void setMaxZoomLevel(float mMaxZoomLevel) {
        mMTMap.setMaxZoomLevel(mMaxZoomLevel);
    }

    public void setMinZoomLevel(float mMinZoomLevel) {
        mMTMap.setMinZoomLevel(mMinZoomLevel);
    }

    /**
     * The x and y values are passed unchanged to the SDK's setCameraCenterProportion.
     */
    public void setPointToCenter(int x, int y) {
        mMTMap.setCameraCenterProportion(x, y);
    }

    @Override
    public void setMapGestureListener(com.meituan.qcs.android.map.interfaces.MapGestureListener mapGestureListener) {
        mMapGestureListener = mapGestureListener;
    }

    @Override
    public void addMapGestureListener(com.meituan.qcs.android.map.interfaces.MapGestureListener listener) {
        // Null is ignored, and a listener that is already present is not added again.
        if (listener != null && !mMapGestureListeners.contains(listener)) {
            mMapGestureListeners.add(listener);
        }
    }

    @Override
    public void removeMapGestureListener(com.meituan.qcs.android.map.interfaces.MapGestureListener listener) {
        if (listener != null) {
            mMapGestureListeners.remove(listener);
        }
    }

    @Override
    public void setTrafficEnabled(boolean isOpen) {
        mMTMap.setTrafficEnabled(isOpen);
    }

    @Override
    public boolean isTrafficEnabled() {
        return mMTMap.isTrafficEnabled();
    }

    @Override
    public void addMapStatusChangeListener(QcsMap.OnMapStatusChangeListener statusChangeListener) {
        // Null is ignored. Registered listeners get onMapStatusStart from camera moves and onDown,
        // and change and finish events from the camera listener.
        if (statusChangeListener != null) {
            mOnMapStatusChangeListeners.add(statusChangeListener);
        }
    }

    @Override
    public void removeMapStatusChangeListener(QcsMap.OnMapStatusChangeListener statusChangeListener) {
        if (statusChangeListener != null) {
            mOnMapStatusChangeListeners.remove(statusChangeListener);
        }
    }

    public void setMapViewStyle(boolean enable, MapViewStyleModel mapViewStyle) {
        mMTMap.setMapViewStyle(enable, MapConverter.convert(mapViewStyle));
    }

    public void setCustomMapStylePath(String configPath) {
        mMTMap.setCustomMapStylePath(configPath);
    }

    public void setMapCustomEnable(boolean enable) {
        mMTMap.setMapCustomEnable(enable);
    }

    public void setTrafficStyle(TrafficStyleModel trafficStyle) {
        mMTMap.setTrafficStyle(MapConverter.convert(trafficStyle));
    }

    public TrafficStyleModel getTrafficStyle() {
        return MapConverter.convert(mMTMap.getTrafficStyle());
    }

    public QcsPolygon addPolygon(PolygonOptionsModel options) {
        if (options == null) {
            return null;
        }
        Polygon polygon = mMTMap.addPolygon(MapConverter.convert(options));
        if (polygon == null) {
            return null;
        }
        return new PolygonImpl(this, polygon);
    }

    public QcsCircle addCircle(CircleOptionsModel options) {
        if (options == null) {
            return null;
        }
        Circle circle = mMTMap.addCircle(MapConverter.convert(options));
        if (circle == null) {
            return null;
        }
        return new CircleImpl(this, circle);
    }

    public void setOnPoiClickListener(QcsMap.OnPoiClickListener onPoiClickListener) {
        this.onPoiClickListener = onPoiClickListener;
    }

    /**
     * Unlike the drag and info-window adapters, this one forwards the looked-up wrapper even when
     * it is null, so the app listener must accept a null marker.
     */
    @Override
    public void setOnMarkerSelectChangeListener(final QcsMap.OnMarkerSelectChangeListener listener) {
        if (listener == null) {
            mMTMap.setOnMarkerSelectChangeListener(null);
            return;
        }

        mMTMap.setOnMarkerSelectChangeListener(new MTMap.OnMarkerSelectChangeListener() {
            @Override
            public void onSelected(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                listener.onSelected(item);
            }

            @Override
            public void onDeselected(Marker marker) {
                QcsMarker item = mMarkerKeeper.getByMarker(marker);
                listener.onDeselected(item);
            }
        });
    }

    @Override
    public void clickToDeselectMarker(boolean b) {
        mMTMap.clickToDeselectMarker(b);
    }

    @Override
    public void fitAllElement(boolean isMarker, boolean isLine, boolean isPolygon,
                              int paddingLeft, int paddingTop,
                              int paddingRight, int paddingBottom) {
        mMTMap.fitAllElement(isMarker, isLine, isPolygon, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * MapConverter.convertElements converts the app's FitElement list for the SDK; the flags and
     * padding pass through unchanged.
     */
    public void fitElement(List<FitElement> list, boolean isMarker, boolean isLine, boolean isPolygon,
                           int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mMTMap.fitElement(MapConverter.convertElements(list), isMarker, isLine, isPolygon, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Returns early after destruction, detaches on null, and otherwise adapts the app listener to
     * r.a so that each SDK location is forwarded unchanged.
     */
    @Override
    public void setOnLocationChangedListener(final LocationSource.LocationChangedListener listener) {
        if (mIsDestroyed) {
            return;
        }
        if (listener == null) {
            mMTMap.setOnLocationChangedListener(null);
            return;
        }
        mMTMap.setOnLocationChangedListener(new r.a() {
            @Override
            public void a(Location location) {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    @Nullable
    @Override
    public Location getCurrentLocation() {
        // After onDestroy this returns null without asking the SDK.
        if (mIsDestroyed) {
            return null;
        }
        return mMTMap.getCurrentLocation();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getOriginalObj() {
        // Unchecked cast of the SDK map; a caller that binds T to any type other than MTMap gets a
        // ClassCastException where the result is used.
        return (T) mMTMap;
    }

    @Override
    public void setMultiInfoWindowEnabled(boolean enabled) {
        // Also stores the flag in the inherited mIsMultiInfoWindowEnabled, so superclass code can
        // read it without asking the SDK.
        mIsMultiInfoWindowEnabled = enabled;
        mMTMap.setMultiInfoWindowEnabled(enabled);
    }

    public void showBuildings(boolean show) {
        mMTMap.show3dBuilding(show);
    }

    @Override
    public void setRestrictBounds(RestrictBoundsModel restrictBounds, RestrictBoundsFitMode fitMode) {
        // Null bounds are passed to the SDK as null, while the fit mode is always converted.
        mMTMap.setRestrictBounds(restrictBounds == null ? null : MapConverter.convert(restrictBounds),
                MapConverter.convert(fitMode));
    }

    /**
     * Fans each SDK camera event out to three audiences in a fixed order: the single listener,
     * then status listeners, then the added camera listeners. The position is converted once per
     * event and shared by all of them.
     */
    private OnCameraChangeExtraListener2 mOnCameraChangeExtraListener = new OnCameraChangeExtraListener2() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition, boolean isZoomChanged, CameraMapGestureType cameraMapGestureType) {
            QcsCameraPosition qcsPosition = MapConverter.convert(cameraPosition);
            if (mOnCameraChangeListener != null) {
                // OnCameraChangeDetailListener is tested first, so a listener that implements both
                // extended interfaces receives only the form with zoom information. Plain
                // listeners receive only the position.
                if (mOnCameraChangeListener instanceof OnCameraChangeDetailListener) {
                    ((OnCameraChangeDetailListener) mOnCameraChangeListener).onCameraChange(qcsPosition, isZoomChanged);
                } else if (mOnCameraChangeListener instanceof OnCameraChangeTypeListener) {
                    ((OnCameraChangeTypeListener) mOnCameraChangeListener).onCameraChange(qcsPosition, isZoomChanged, MapConverter.convert(cameraMapGestureType));
                } else {
                    mOnCameraChangeListener.onCameraChange(qcsPosition);
                }
            }
            if (mOnMapStatusChangeListeners != null && !mOnMapStatusChangeListeners.isEmpty()) {
                // This loop iterates the live HashSet, so a listener must not add or remove status
                // listeners from inside the callback, or the iterator throws
                // ConcurrentModificationException.
                for (QcsMap.OnMapStatusChangeListener statusChangeListener : mOnMapStatusChangeListeners) {
                    statusChangeListener.onMapStatusChange(qcsPosition, mIsGesture);
                }
            }
            if (mOnCameraChangeListeners != null && !mOnCameraChangeListeners.isEmpty()) {
                for (QcsMap.OnCameraChangeListener changeListener : mOnCameraChangeListeners) {
                    // Each added listener is dispatched by the same type test as the single
                    // listener: Detail before Type before the plain form.
                    if (changeListener instanceof OnCameraChangeDetailListener) {
                        ((OnCameraChangeDetailListener) changeListener).onCameraChange(qcsPosition, isZoomChanged);
                    } else if (changeListener instanceof OnCameraChangeTypeListener) {
                        ((OnCameraChangeTypeListener) changeListener).onCameraChange(qcsPosition, isZoomChanged, MapConverter.convert(cameraMapGestureType));
                    } else {
                        changeListener.onCameraChange(qcsPosition);
                    }
                }
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition, boolean isZoomChanged, CameraMapGestureType cameraMapGestureType) {
            // Mirrors onCameraChange with the finish callbacks, in the same order and with the
            // same type tests, and passes the mIsGesture value current when the camera settles.
            QcsCameraPosition qcsPosition = MapConverter.convert(cameraPosition);
            if (mOnCameraChangeListener != null) {
                if (mOnCameraChangeListener instanceof OnCameraChangeDetailListener) {
                    ((OnCameraChangeDetailListener) mOnCameraChangeListener).onCameraChangeFinish(qcsPosition, isZoomChanged);
                } else if (mOnCameraChangeListener instanceof OnCameraChangeTypeListener) {
                    ((OnCameraChangeTypeListener) mOnCameraChangeListener).onCameraChangeFinish(qcsPosition, isZoomChanged, MapConverter.convert(cameraMapGestureType));
                } else {
                    mOnCameraChangeListener.onCameraChangeFinish(qcsPosition);
                }
            }
            if (mOnMapStatusChangeListeners != null && !mOnMapStatusChangeListeners.isEmpty()) {
                for (QcsMap.OnMapStatusChangeListener statusChangeListener : mOnMapStatusChangeListeners) {
                    statusChangeListener.onMapStatusChangeFinish(qcsPosition, mIsGesture);
                }
            }
            if (mOnCameraChangeListeners != null && !mOnCameraChangeListeners.isEmpty()) {
                for (QcsMap.OnCameraChangeListener changeListener : mOnCameraChangeListeners) {
                    if (changeListener instanceof OnCameraChangeDetailListener) {
                        ((OnCameraChangeDetailListener) changeListener).onCameraChangeFinish(qcsPosition, isZoomChanged);
                    } else if (changeListener instanceof OnCameraChangeTypeListener) {
                        ((OnCameraChangeTypeListener) changeListener).onCameraChangeFinish(qcsPosition, isZoomChanged, MapConverter.convert(cameraMapGestureType));
                    } else {
                        changeListener.onCameraChangeFinish(qcsPosition);
                    }
                }
            }
        }
    };

    /**
     * Records whether the movement comes from touch before notifying, so the camera events that
     * follow report the same flag that status listeners saw at start.
     */
    private void triggerOnMapStatusStart(boolean isGesture) {
        mIsGesture = isGesture;
        if (mOnMapStatusChangeListeners != null && !mOnMapStatusChangeListeners.isEmpty()) {
            for (QcsMap.OnMapStatusChangeListener statusChangeListener : mOnMapStatusChangeListeners) {
                statusChangeListener.onMapStatusStart(isGesture);
            }
        }
    }

    /**
     * Each gesture relay notifies the single listener, then every listener in the set, and then
     * returns false whatever the listeners did.
     */
    @Override
    public boolean onDoubleTap(float x, float y) {
        if (mMapGestureListener != null) {
            mMapGestureListener.onDoubleTap(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onDoubleTap(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        if (mMapGestureListener != null) {
            mMapGestureListener.onSingleTap(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onSingleTap(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        if (mMapGestureListener != null) {
            mMapGestureListener.onFling(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onFling(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        if (mMapGestureListener != null) {
            mMapGestureListener.onScroll(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onScroll(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        if (mMapGestureListener != null) {
            mMapGestureListener.onLongPress(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onLongPress(x, y);
            }
        }
        return false;
    }

    /**
     * Only onDown starts a status cycle, with isGesture true, and it does so before any gesture
     * listener is called.
     */
    @Override
    public boolean onDown(float x, float y) {
        triggerOnMapStatusStart(true);
        if (mMapGestureListener != null) {
            mMapGestureListener.onDown(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onDown(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        // onUp does not touch mIsGesture, so camera events after the finger lifts still report a
        // gesture until a programmatic move resets the flag.
        if (mMapGestureListener != null) {
            mMapGestureListener.onUp(x, y);
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onUp(x, y);
            }
        }
        return false;
    }

    @Override
    public void onMapStable() {
        if (mMapGestureListener != null) {
            mMapGestureListener.onMapStable();
        }
        if (mMapGestureListeners != null && !mMapGestureListeners.isEmpty()) {
            for (com.meituan.qcs.android.map.interfaces.MapGestureListener listener : mMapGestureListeners) {
                listener.onMapStable();
            }
        }
    }


    /**
     * Returns the type fixed at construction, not the value most recently passed to setMapType.
     */
    protected int getMapType() {
        return mMapType;
    }

    @Override
    public void setPlatform(AbstractMapView.Platform platform) {
        // Only stores the platform value; nothing in this class branches on it.
        mPlatform = platform;
    }

    @Override
    public AbstractMapView.Platform getPlatform() {
        return mPlatform;
    }

    @Override
    public String getMapPlatformId(Context context) {
        return null;
    }
}
