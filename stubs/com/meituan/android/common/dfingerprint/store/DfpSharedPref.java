/*
 * Stand-in for the fingerprint SDK's settings store (outside code): the last battery level read.
 */
package com.meituan.android.common.dfingerprint.store;

import android.content.Context;

public class DfpSharedPref extends a {
    public DfpSharedPref(Context context) {
        super(context, "dfp_settings");
    }

    public long getLastBattery() {
        return readLong("last_battery");
    }

    public void setLastBattery(long level) {
        writeLong("last_battery", level);
    }
}
