/*
 * Stand-in for the locate SDK's location (outside code): an Android Location with a status code.
 * Built from no location, it is an empty fix.
 */
package com.meituan.android.common.locate;

import android.location.Location;

public class MtLocation extends Location {
    private final int statusCode;

    public MtLocation(Location location) {
        this(location, 0);
    }

    public MtLocation(Location location, int statusCode) {
        super(location == null ? "mt" : location.getProvider());
        if (location != null) {
            set(location);
        }
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
