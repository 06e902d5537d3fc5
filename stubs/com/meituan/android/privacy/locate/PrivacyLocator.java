/*
 * Stand-in for the privacy-checked locator (outside code): the last known location of the
 * device, from GPS or else the network. The scene token is not checked here.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.singleton.ContextSingleton;

public final class PrivacyLocator {
    private static final PrivacyLocator INSTANCE = new PrivacyLocator();

    public static PrivacyLocator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("MissingPermission")
    public Location getCacheLocation(String sceneToken) {
        LocationManager manager = (LocationManager) ContextSingleton.context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
