/*
 * Response bean for the cached-location call. The constructor copies the fields from an
 * MtLocation, and every field stays 0 when it is null; convertLonLat may then overwrite latitude
 * and longitude with GCJ-02 values. The conversion adds an offset, built from polynomials and
 * sines around longitude 105 and latitude 35, only inside the bounding box that outOfChina tests.
 */
package com.meituan.msi.location.api;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.msi.annotations.MsiSupport;

/**
 * The cached location in the coordinate system asked for.
 */
@MsiSupport
public class GetCacheLocationResponse {
    public static final String WGS84 = "wgs84";
    public static final String GCJ02 = "gcj02";

    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float speed;

    /**
     * Call this first: convertLonLat reads the MtLocation again and keeps the altitude, accuracy
     * and speed copied here.
     */
    public GetCacheLocationResponse(MtLocation location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
            accuracy = location.getAccuracy();
            speed = location.getSpeed();
        }
    }

    /** Converts the device's WGS-84 position when GCJ-02 is asked for; outside China it is the same. */
    public void convertLonLat(String type, MtLocation location) {
        // Returns early for any type other than gcj02 in any letter case, null included, and for
        // points such as (48.85, 2.35), whose longitude is below 72.004.
        if (!GCJ02.equalsIgnoreCase(type) || location == null || outOfChina(location.getLatitude(), location.getLongitude())) {
            return;
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // The offsets are measured from (35, 105): at exactly that point x and y are 0, so dLat is
        // -100 and dLng is 300.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        // magic and sqrtMagic, together with a and ee, give the two radii of curvature at this
        // latitude; these turn the offsets into degrees of latitude and of longitude.
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        latitude = lat + (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        longitude = lng + (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        // Math.abs keeps sqrt defined when x is negative, that is, for longitudes west of 105.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
