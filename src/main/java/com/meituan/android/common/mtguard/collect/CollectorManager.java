package com.meituan.android.common.mtguard.collect;

import android.content.Context;

import com.meituan.android.common.dfingerprint.store.DfpSharedPref;

/**
 * What the collectors share: the application context and the fingerprint settings store. The
 * application creates it and starts the listening collectors once, at its start.
 */
public class CollectorManager {
    final Context mContext;
    final DfpSharedPref mDfpSharedPref;

    public CollectorManager(Context context) {
        mContext = context.getApplicationContext();
        mDfpSharedPref = new DfpSharedPref(mContext);
    }

    /** Starts the collectors that listen to the device: the battery and the image media store. */
    public void start() {
        new BatteryCollector(this).start();
        new ScreenCaptureCollector(this).start();
    }
}
