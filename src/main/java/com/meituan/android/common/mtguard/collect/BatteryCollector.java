/*
 * Listens for battery-change broadcasts and copies each reading into public static strings that
 * other code can read. start() registers this receiver with the CollectorManager's context. That
 * manager's shared preferences carry the last seen level between readings, so each broadcast can
 * report how far the level moved. Until the first broadcast is handled, the statics keep their
 * defaults.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.NonNull;

import com.meituan.android.common.dfingerprint.store.DfpSharedPref;

import org.json.JSONObject;

public class BatteryCollector extends BroadcastReceiver {

    /**
     * These defaults stay until onReceive succeeds. sBc starts as "1", the same value
     * getBatteryChange returns when no earlier level is stored.
     */
    public static String sBattery = "err_n";
    public static String sBattery_info = "";
    public static String sBc = "1";
    public static String sT = "0.0";

    private CollectorManager mCollectorManager;

    public BatteryCollector(@NonNull CollectorManager collectorManager) {
        this.mCollectorManager = collectorManager;
    }

    void start() {
        try {
            IntentFilter batteryIntentFilter = new IntentFilter();
            batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // The system delivers the current sticky battery intent to this receiver as soon as it
            // is registered, so the fields fill without waiting for the next change.
            mCollectorManager.mContext.registerReceiver(this, batteryIntentFilter);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // If something throws partway through, fields set before the failure keep their new
            // values and later ones keep their old ones.
            try {
                // temperature is reported in tenths of a degree
                float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // A missing scale falls back to 100 and a missing level falls back to 0, so the
                // JSON then reports a level of 0 out of 100.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                sBc = getBatteryChange(level);
                sT = temperature + "";
                // For example, status 2 with level 80 gives "[2,80]".
                String battery = "[" + status + "," + level + "]";
                battery = battery.replace("=", "").replace("&", "");
                sBattery = battery;
                JSONObject batteryInfo = new JSONObject();
                batteryInfo.put("health", health);
                batteryInfo.put("level", level);
                batteryInfo.put("plugged", plugged);
                batteryInfo.put("present", present);
                batteryInfo.put("scale", scale);
                batteryInfo.put("status", status);
                batteryInfo.put("telephony", technology);
                batteryInfo.put("temperature", temperature);
                batteryInfo.put("voltage", voltage);
                sBattery_info = batteryInfo.toString();
            } catch (Throwable th) {

            }
        }
    }

    /**
     * Reads the stored level and saves the current one before comparing, so each call measures
     * against the previous broadcast. A stored -1 means there is no earlier reading and yields
     * "1". Otherwise it returns last minus current: 85 then 80 gives "5", while charging from 80
     * to 90 gives "-10".
     */
    private String getBatteryChange(int level) {
        long lastBattery = mCollectorManager.mDfpSharedPref.getLastBattery();
        DfpSharedPref dfpSharedPref = mCollectorManager.mDfpSharedPref;
        dfpSharedPref.setLastBattery(level);
        if (lastBattery == -1) {
            return "1";
        }
        return (lastBattery - level) + "";
    }

}
