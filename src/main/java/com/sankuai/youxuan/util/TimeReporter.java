/*
 * Writes timing reports to the time-report info log as space-separated text; for example,
 * report("launch", 120, extras) logs launch 120 followed by the map's toString.
 */
package com.sankuai.youxuan.util;

import android.util.Log;

import java.util.Map;

/**
 * Timing reports of the launch.
 */
public final class TimeReporter {
    public static long containerStartTime;

    private TimeReporter() {
    }

    public static void report(String key, String type) {
        Log.i("time-report", key + " " + type);
    }

    public static void report(String key, long value, Map<String, Object> extras) {
        Log.i("time-report", key + " " + value + " " + extras);
    }
}
