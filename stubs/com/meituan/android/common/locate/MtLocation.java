/*
 * Stand-in for the locate SDK's location (outside code): an Android Location. Built from no
 * location, it is an empty fix.
 */
package com.meituan.android.common.locate;

import android.location.Location;

public class MtLocation extends Location {
    public MtLocation(Location location) {
        super(location == null ? "mt" : location.getProvider());
        if (location != null) {
            set(location);
        }
    }
}
