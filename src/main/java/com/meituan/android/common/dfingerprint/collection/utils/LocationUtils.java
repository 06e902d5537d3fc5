/*
 * Returns the last known device position as "latitude|longitude", each with ten decimals, or a
 * short error code. It checks location permission first. It then asks a MtLocationManager loaded
 * by reflection if that class is present, otherwise the platform LocationManager, trying GPS
 * before network in both cases. No new fix is requested; only cached locations are read.
 */
package com.meituan.android.common.dfingerprint.collection.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.paladin.b;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * 地理位置信息
 */
public class LocationUtils {
    static {
        b.a("b2a7dd86a5565162444410fb969bb8bd");
    }

    // 获取经纬度
    @SuppressLint("MissingPermission")
    public static String coordinate(Context context) {
        try {
            // Either coarse or fine permission is enough; only when both are missing does it
            // return "err_p".
            if (!NBridge.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !NBridge.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return "err_p";
            }
            double longitude = 0.0;
            double latitude = 0.0;
            Location location = null;
            Class<?> mtLocationManagerClass = null;
            try {
                // A missing class is not an error: mtLocationManagerClass stays null and the else
                // branch reads the system service instead.
                mtLocationManagerClass = Class.forName("com.meituan.android.common.locate.api.MtLocationManager");
            } catch (ClassNotFoundException e) {
            }
            Object mtLocationManager;
            Method getLastKnownLocation;
            if (mtLocationManagerClass != null) {
                Constructor<?> constructor = mtLocationManagerClass.getConstructor(Context.class, String.class);
                // If the constructor or method is absent, the reflection calls throw, the outer
                // catch takes over and the result is "err_e".
                mtLocationManager = constructor.newInstance(context, "mtg_guard");
                getLastKnownLocation = mtLocationManagerClass.getMethod("getLastKnownLocation", String.class);
                location = (Location) getLastKnownLocation.invoke(mtLocationManager, LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = (Location) getLastKnownLocation.invoke(mtLocationManager, LocationManager.NETWORK_PROVIDER);
                }
            } else {
                LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                // A null service yields an empty string, unlike the "err_" codes.
                if (locationManager == null) {
                    return "";
                }
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            // With no cached fix from either provider, both values stay 0.0 and the result is
            // "0.0000000000|0.0000000000".
            if (location != null) {
                longitude = location.getLongitude();    //经度
                latitude = location.getLatitude();      //纬度
            }
            // The pattern prints at least one integer digit and exactly ten decimals, e.g. 31.2
            // becomes "31.2000000000".
            DecimalFormat format = new DecimalFormat("#0.0000000000");
            // Latitude comes first, then longitude, joined by a pipe.
            return format.format(latitude) + "|" + format.format(longitude);
        } catch (Throwable e) {
            return "err_e";
        }
    }
}
