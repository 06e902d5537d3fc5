/*
 * Wraps a delegate QcsMapView in a FrameLayout and, on every getMap call, tags the delegate's map
 * with this view's platform, which starts as NATIVE.
 */
package com.meituan.qcs.android.map;

import android.widget.FrameLayout;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.QcsMapView;

public abstract class AbstractMapView extends FrameLayout implements QcsMapView {
    private Platform platform = Platform.NATIVE;
    protected QcsMapView delegate;

    @Override
    public QcsMap getMap() {
        QcsMap map = delegate.getMap();
        // A delegate with no map yet yields null, so the platform is only set once a map exists.
        if (map != null) {
            map.setPlatform(platform);
        }
        return map;
    }

    protected AbstractMapView() {
        super(null);
    }

    /**
     * 类型
     * Native    Android原生应用
     * MRN       MRN应用
     * Flutter   flutter Dart层
     */
    public enum Platform {
        NATIVE,
        MRN,
        FLUTTER
    }
}
